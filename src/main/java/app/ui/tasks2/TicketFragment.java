/*
 * Builds and drives the order ticket. n1 inflates the views once and reuses them afterwards; it
 * wires side, order type, validity and Next, and loads a quote whenever the symbol text changes.
 * x1 fills the ticket from the trade plan's FillEvent. loadCode resolves the typed code to a quote
 * in StockRegistry, creating one if absent, and shares it with the presenter and the derivatives
 * view. For derivatives, loadPosition binds the account's Payee position and asks the server for
 * holdings, and StockHoldings updates rebind it on the main thread. submit gathers the inputs into
 * an OrderRequest and hands it to TradeFragment for the consideration step.
 */
package app.ui.tasks2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import account.Payee;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import data.ClientDataStore;
import data.DataSource;
import event.AccountEvent;
import model.Market;
import types.QuoteField;
import app.format.RequestBuilder;

import app.event.FillEvent;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.FormatType;
import app.model.QuoteData2;
import app.ticket.TradeFragment;
import app.trading.Environment;
import app.trading.StockRegistry;
import base.BaseFragment;
import layout.ViewTarget;
import orders.OrderRequest;
import settings.PopupSettings;
import ticket.TicketPresenter;
import types.MarketType;
import types.OrderLocation;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The order ticket in the ticket screen's frame: symbol, side, price, quantity, order type and
 * validity for equities (Next asks for the consideration), or the simple derivatives ticket.
 */
public class TicketFragment extends BaseFragment implements DoubleCallback {
    /** What the ticket's settings popup reads of the session. */
    public static final class Session {
        public final Environment environment = Environment.instance;
    }

    /** A list the quote can be added to. */
    public interface WatchList {
        boolean hasCode(String code);

        boolean isFull();

        void addCode(String code);
    }

    /** The order types offered: a plain limit order has no code; "01" market price; "211", "212". */
    public static final String[] ORDER_TYPES = {"", "01", "211", "212"};
    /**
     * Counts constructions across all tickets; nothing in this class lowers it.
     */
    public static int instanceCount;

    public final TradeFragment trade;
    public final MarketType market;
    public final TicketViews views = new TicketViews();
    public final app.ticket.TicketBinding binding = new app.ticket.TicketBinding();
    public final Session session = new Session();
    public final TicketPresenter presenter;
    public QuoteData2 quoteData;
    public String selectedCode;
    public PopupSettings settingsPopup;
    public WatchList watchList;
    public int listType, displayMode, contentWidth;
    public boolean tabletMode, landscape, expanded, detailShown, deployed;
    public boolean isBuy = true, goodTillCancel;
    /**
     * An index into ORDER_TYPES, from 0 to 3. The order type button steps through it.
     */
    public int orderTypeIndex;

    public TicketFragment(TradeFragment trade, MarketType market) {
        this.trade = trade;
        this.market = market;
        presenter = new TicketPresenter(this);
        instanceCount++;
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back from the confirmation, the ticket shows again as the user left it.
        if (views.scrollView != null) {
            // A view still attached to its old parent must be detached first, or adding it to the
            // new container throws.
            if (views.scrollView.getParent() != null) {
                ((ViewGroup) views.scrollView.getParent()).removeView(views.scrollView);
            }
            // The early return skips all the wiring below, so listeners, side, order type and
            // validity keep the state the user left.
            return views.scrollView;
        }
        View layout = inflater.inflate(LayoutRes.ticket_view_ctrl, container, false);
        views.scrollView = layout.findViewById(ViewIds.scrollView);
        views.contentView = layout.findViewById(ViewIds.contentView);
        views.quoteLabel = layout.findViewById(ViewIds.lbl_Name);
        views.symbolField = layout.findViewById(ViewIds.txt_Symbol);
        views.inputPanel = layout.findViewById(ViewIds.view_Equity);
        views.derivativesView = layout.findViewById(ViewIds.view_Derivatives);
        views.buyButton = layout.findViewById(ViewIds.btn_SideBuy);
        views.sellButton = layout.findViewById(ViewIds.btn_SideSell);
        views.priceField = layout.findViewById(ViewIds.txt_Price);
        views.qtyField = layout.findViewById(ViewIds.txt_Qty);
        views.stopPanel = layout.findViewById(ViewIds.view_StopPrices);
        views.stopPriceField = layout.findViewById(ViewIds.txt_StopPrice);
        views.limitPriceField = layout.findViewById(ViewIds.txt_LimitPrice);
        views.orderTypeButton = layout.findViewById(ViewIds.btn_OrderType);
        views.validityButton = layout.findViewById(ViewIds.btn_Validity);
        views.nextButton = layout.findViewById(ViewIds.btn_Next);
        views.progressView = layout.findViewById(ViewIds.progressBar);

        // Exactly one of the equity panel and the derivatives view shows, chosen by the market
        // fixed at construction.
        boolean derivatives = market == MarketType.Derivatives;
        views.inputPanel.setVisibility(derivatives ? View.GONE : View.VISIBLE);
        views.derivativesView.setVisibility(derivatives ? View.VISIBLE : View.GONE);
        // The derivatives view shares this ticket's presenter, which loadCode later gives the
        // current quote.
        views.derivativesView.presenter = presenter;
        views.buyButton.setOnClickListener(v -> selectSide(true));
        views.sellButton.setOnClickListener(v -> selectSide(false));
        // The index wraps around: with four codes, index 3 plus one gives 4 % 4 = 0, the plain
        // limit order.
        views.orderTypeButton.setOnClickListener(v -> selectOrderType((orderTypeIndex + 1) % ORDER_TYPES.length));
        views.validityButton.setOnClickListener(v -> selectValidity(!goodTillCancel));
        views.nextButton.setOnClickListener(v -> submit());
        views.symbolField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads the quote with the trimmed text and kind 2, so clearing the
                // field also clears the quote.
                loadCode(s.toString().trim(), 2);
            }
        });
        // These first-build defaults (buy, plain limit, today) also set the button labels, the
        // stop panel and the price field's enabled state.
        selectSide(true);
        selectOrderType(0);
        selectValidity(false);
        return layout;
    }

    @Override
    public void x1(View view, Bundle savedInstanceState) {
        super.x1(view, savedInstanceState);
        // The fill comes from plan.fill when it is set, else from a FillEvent payload. No plan, or
        // neither source, gives null.
        FillEvent fill = trade.plan == null ? null
                : trade.plan.fill != null ? trade.plan.fill : trade.plan.payload instanceof FillEvent ? (FillEvent) trade.plan.payload : null;
        // Only an empty symbol field is filled, so a ticket the user already typed into keeps
        // their symbol.
        if (fill != null && views.symbolField.getText().length() == 0) {
            // Setting the text fires the watcher, which loads the quote through loadCode before
            // the side and price are set.
            views.symbolField.setText(fill.symbol != null ? fill.symbol : fill.code);
            selectSide(fill.isBuy);
            // A null or NaN price leaves the price field as it is.
            if (fill.price != null && !Double.isNaN(fill.price)) {
                onValueChanged(fill.price);
                // The derivatives ticket shows the price tapped, alone of the equity inputs.
                if (market == MarketType.Derivatives) {
                    for (int i = 0; i < views.inputPanel.getChildCount(); i++) {
                        // Every equity input except the price field is hidden; then the panel that
                        // n1 hid for derivatives is shown.
                        views.inputPanel.getChildAt(i).setVisibility(views.inputPanel.getChildAt(i) == views.priceField ? View.VISIBLE : View.GONE);
                    }
                    views.inputPanel.setVisibility(View.VISIBLE);
                }
            }
        }
        // The layout task is posted rather than run at once, so it runs after this call returns.
        UiUtils.post(new LayoutUpdateTask(this, 3));
    }

    /** Shows the symbol's quote; the ticket orders it. */
    public void loadCode(String code, int kind) {
        // The code is kept even when it is empty.
        selectedCode = code;
        if (code.isEmpty()) {
            // An empty code drops the quote, and the presenter and derivatives view below receive
            // null as well.
            quoteData = null;
            views.quoteLabel.setText("");
        } else {
            // A futures code that the feed lists (the HKEX list's contracts) is its symbol as it is; others take the market's suffix.
            String symbol = market == MarketType.Derivatives && StockRegistry.find(code, false) != null ? code
                    : UiUtils.buildQuoteKey(UiUtils.formatSymbolCode(code, kind), OrderLocation.Local, kind);
            // Calling find with true creates any missing entry, so quoteData is not null on this
            // branch.
            quoteData = StockRegistry.find(symbol, true);
            String name = quoteData.name == null ? "" : quoteData.name;
            // trim only drops spaces at the ends, such as the one before an empty price text; an
            // empty name still leaves two spaces in the middle.
            views.quoteLabel.setText(String.format("%s %s %s", quoteData.symbol, name,
                    ValueFormatter.formatByType(FormatType.Price, quoteData.currentPrice, Integer.MIN_VALUE)).trim());
        }
        presenter.quote = quoteData;
        views.derivativesView.quoteRequest = quoteData;
        // Passing true makes a new symbol also ask the server for its holding.
        loadPosition(true);
        UiUtils.post(new LayoutUpdateTask(this, 0));
    }

    /**
     * The derivatives ticket's position: the account's holding of the symbol (one Payee a position, as the holdings
     * reply UQ08 stores them), asked of the server when the symbol is set and bound again whenever the holdings change.
     */
    public void loadPosition(boolean ask) {
        // Only the derivatives ticket has a position panel.
        if (market != MarketType.Derivatives) {
            return;
        }
        ClientDataStore store = ClientDataStore.getInstance();
        UCTicketDerivativesSimpleInputView view = views.derivativesView;
        // The bare code (formatSymbolCode with kind 2) is the key a position is found by. With no
        // quote there is no code and no position.
        String code = quoteData == null ? null : UiUtils.formatSymbolCode(quoteData.symbol, 2);
        Payee position = code == null ? null : store.findPayee(presenter.accountNo, code, null, false);
        // Listeners move only when the Payee object changes, so rebinding the same position keeps
        // a single registration.
        if (position != view.currentPosition) {
            if (view.currentPosition != null) {
                // The old position must drop the view first, or its updates would keep reaching
                // the view after a symbol change.
                view.currentPosition.removeListener(view);
            }
            view.currentPosition = position;
            if (position != null) {
                position.addListener(view, view.pnlFields);
            }
            view.refreshPanels();
        }
        // Only loadCode asks the server. Store updates call this with false, so a holdings reply
        // does not set off another query.
        if (ask && code != null) {
            // This registers on every ask; o1 removes the ticket from the store.
            store.addListener(this, QuoteField.StockHoldings);
            sendRequest(RequestBuilder.buildStockHoldingQuery(presenter.accountNo, Market.HK, code, UiUtils.marketOf(quoteData.symbol), null),
                    new AccountEvent(presenter.accountNo));
        }
    }

    @Override
    public void o1() {
        super.o1();
        // Drops the store registration made in loadPosition, so StockHoldings updates stop
        // reaching a closed ticket.
        ClientDataStore.getInstance().removeListener(this);
    }

    @Override
    public void onStatusChanged(DataSource source, QuoteField field) {
        if (source instanceof ClientDataStore && field == QuoteField.StockHoldings) {
            // Store notices may arrive off the main thread, and the rebind touches views, so it is
            // posted there, without a new query.
            UiUtils.runOnMain(() -> loadPosition(false));
        }
    }

    /** A price picked elsewhere (a prefilled order) goes into the price field. */
    @Override
    public void onValueChanged(double price) {
        // The price is formatted as a ticket price, so the field holds text that price() can parse
        // back.
        views.priceField.setText(ValueFormatter.formatByType(FormatType.TicketPrice, price, Integer.MIN_VALUE));
    }

    public void selectSide(boolean buy) {
        isBuy = buy;
        views.buyButton.setSelected(buy);
        views.sellButton.setSelected(!buy);
        // The Next button's label follows the side, reading Buy or Sell.
        views.nextButton.setText(UiUtils.getString(buy ? StringRes.BTN_BUY : StringRes.BTN_SELL));
    }

    public void selectOrderType(int index) {
        orderTypeIndex = index;
        String code = ORDER_TYPES[index];
        views.orderTypeButton.setText(settings.getOrderTypeName(settings.language, code));
        // Stop and limit prices apply only to codes 211 and 212. For other codes the panel hides
        // and submit sends NaN for both.
        views.stopPanel.setVisibility(code.equals("211") || code.equals("212") ? View.VISIBLE : View.GONE);
        // A market price order (01) disables the price field, and price() then reads it as NaN.
        views.priceField.setEnabled(!code.equals("01"));
    }

    public void selectValidity(boolean gtc) {
        goodTillCancel = gtc;
        views.validityButton.setText(UiUtils.getString(gtc ? StringRes.LBL_GTC : StringRes.LBL_TODAY));
    }

    private static double price(android.widget.EditText field) {
        try {
            // A disabled field, or text that does not parse, gives NaN. Commas are stripped first,
            // so "1,234.5" parses as 1234.5.
            return field.isEnabled() ? Double.parseDouble(field.getText().toString().replace(",", "")) : Double.NaN;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Next: asks the server for the order's consideration and charges. */
    public void submit() {
        // With no quote loaded, Next does nothing.
        if (quoteData == null) {
            return;
        }
        long qty;
        try {
            qty = Long.parseLong(views.qtyField.getText().toString().replace(",", ""));
        } catch (NumberFormatException e) {
            // Empty or non-numeric quantity text becomes 0, and the order still goes on with it.
            qty = 0;
        }
        OrderRequest order = new OrderRequest(this);
        order.orderType = ORDER_TYPES[orderTypeIndex];
        order.isBuy = isBuy;
        // The order carries both forms: the bare code from kind 2 formatting and the full symbol
        // with its market.
        order.stockCode = UiUtils.formatSymbolCode(quoteData.symbol, 2);
        order.symbol = quoteData.symbol;
        order.location = UiUtils.marketOf(quoteData.symbol);
        order.quantity = qty;
        order.price = price(views.priceField);
        // Stop and limit prices are read only while the stop panel shows, that is, for codes 211
        // and 212.
        order.stopPrice = views.stopPanel.getVisibility() == View.VISIBLE ? price(views.stopPriceField) : Double.NaN;
        order.limitPrice = views.stopPanel.getVisibility() == View.VISIBLE ? price(views.limitPriceField) : Double.NaN;
        order.goodTillCancel = goodTillCancel;
        order.clientId = settings.clientId;
        order.currency = "HKD";
        // The presenter builds the event that this request's reply is matched to.
        trade.requestConsideration(order, presenter.eventOf(order));
    }

    /** The order went through (or not): a placed order clears the quantity. */
    public void onOrderPlaced(boolean success) {
        // The busy state clears on either outcome. Only a success empties the quantity, so a
        // failed order stays as entered for another try.
        presenter.setBusy(false);
        if (success) {
            views.qtyField.setText("");
        }
    }

    /** The confirmation slid in (deployed) or out. */
    public void notifyDeploy(boolean deployed, double price, long qty) {
        // Only the flag is stored.
        this.deployed = deployed;
    }

    public void showPopup(int width, int height, View anchor, PopupSettings popup, ViewTarget target, boolean modal) {
        // Marks the popup as shown.
        popup.shown = true;
    }

    public void saveWatchList(WatchList list) {
    }

    public void reloadList() {
    }

    public static void onHeaderClick(TicketFragment ticket, View header) {
    }
}
