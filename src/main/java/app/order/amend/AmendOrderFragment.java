/*
 * Drives an order-amendment screen. It binds to one Order and the quote of the instrument it
 * trades, shows the order's fixed details, and lets the user edit up to three prices and a
 * quantity with step buttons or an on-screen number pad. Each editable field keeps a parsed value
 * (price1–3, quantity) and a raw text buffer; inputMode (0–3 for a field, 4 for none) picks the
 * buffer the pad writes, commitInput folds that text into the value, and refreshPriceButtons
 * copies the value back out when focus changes. setOrder subscribes to the order with
 * orderFieldNames and then calls setInstrument, which subscribes to the quote with viewFieldNames;
 * both push every listed field through updateOrderField or updateInstrumentField, and later
 * changes arrive the same way through onDataUpdated. Prices are rounded with priceFormatKey, which
 * the quote's spread fields set, while scaled by the instrument multiplier.
 */
package app.order.amend;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import protocol.ActionKind;
import actions.ActionType;
import config.AppConfig;
import settings.SettingsProvider;
import base.BaseFragment;
import app.format.FormatType;
import app.format.RequestBuilder;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;
import data.DataSource;
import app.action.ImageUpdateTask;
import app.model.QuoteData2;
import rootui.LabelUpdater;
import lang.Language;
import message.AccountMessage;
import message.Event;
import broker.BrokerInfo;
import numpad.NumPadInputType;
import numpad.NumPadListener;
import numpad.NumPadMode;
import ui.UiTask;
import o2.Order;
import text.NumberParser;
import pricing.PriceRounder;
import pricing.ViewFactory;
import pricing.PriceQuote;
import event.AccountEvent;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import app.ui.ViewTaskRunnable;
import types.MarketType;
import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;
import types.ScreenId;
import types.Theme;
import util.StringUtils;

/**
 * Implements NumPadListener, so the pad's confirm, typing and text-change callbacks arrive here
 * once setupNumPad has made this fragment the pad's listener.
 */
public class AmendOrderFragment
        extends BaseFragment
        implements NumPadListener {

    /**
     * Input mode for the first price field. applyNumPadMode, commitInput, refreshPriceButtons and
     * applyNumPadInput all treat 1, 2 and 3 as the second price, the third price and the quantity.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Input mode meaning no field is being edited. commitInput, refreshPriceButtons and
     * applyNumPadMode have no case for it, so the first two change nothing and the pad falls back
     * to PIN input with empty text.
     */
    private static final int NUMPAD_DEFAULT_MODE = 4;

    /**
     * Character limit handed to the pad each time applyNumPadMode switches fields.
     */
    private static final int DEFAULT_MAX_CHARS = 12;

    /**
     * Parsed by NumberParser.parseColor in refreshPriceButtons and passed, with a scaled border
     * width, to ImageUpdateTask.
     */
    private static final String ARGB_ENABLED = "#FFFF9500";

    /* UI Object */
    public final AmendOrderViews views;

    /* Data */
    public String pendingOrn;
    /**
     * The order being amended, replaced only through setOrder. That method also moves the listener
     * registration, so assigning this field directly would leave updates coming from the old
     * order.
     */
    public Order order;
    /**
     * Quantity step and rounding unit. The constructor and the TradeLotSize handler keep it at 1
     * or more because commitInput and onQtyStep divide by it.
     */
    public long lotSize;
    /**
     * Committed prices, stored unscaled. parsePrice and the step handlers multiply by the
     * instrument multiplier only while rounding and then divide it back out. NaN, zero and
     * negatives display as an empty field.
     */
    public double price1, price2, price3;
    /**
     * Committed quantity. onQtyStep clamps it at 0, and 0 displays as empty.
     */
    public long quantity;
    /**
     * Quote for the order's instrument, set only through setInstrument. While it is null,
     * roundPrice returns NaN and multipliers default to 1.
     */
    public QuoteData2 instrument;
    /**
     * enabled gates the three price step handlers and is written by updateEnabledState. qtyEnabled
     * gates onQtyStep.
     */
    public boolean enabled, qtyEnabled;
    /**
     * Field the number pad edits: 0 to 2 for the prices, 3 for the quantity, 4 for none.
     */
    public int inputMode;
    /**
     * priceFormatKey is the PriceRounder key chosen in updateInstrumentField. The text fields hold
     * raw pad input per field: commitInput and the display methods read them, and
     * refreshPriceButtons rewrites them from the committed values.
     */
    public String priceFormatKey, price1Text, price2Text,
            price3Text, qtyText;

    /* Misc */
    public final ArrayList orderFieldNames;
    /**
     * Both lists hold the QuoteField keys passed to addListener and walked when a new order or
     * quote is bound. Each list is rebuilt and iterated while synchronized on itself.
     */
    public final ArrayList viewFieldNames;
    /**
     * Created in onViewCreated when absent and dropped in onDestroyView. It must exist while pad
     * callbacks can arrive, since applyNumPadInput calls hide on it.
     */
    public TCUCNumPadView numPad;

    /**
     * Fields are first reset to neutral values and then given their working defaults.
     * isDerivatives and isStockOpts read marketType from BaseFragment, so a derivatives or
     * stock-options screen starts at quantity 1 and any other screen at 0.
     */
    public AmendOrderFragment() {
        super();

        views = new AmendOrderViews();
        orderFieldNames = new ArrayList();
        viewFieldNames = new ArrayList();
        quantity = 0;
        lotSize = 1;
        priceFormatKey = null;
        enabled = qtyEnabled = true;
        price1Text = price2Text =
                price3Text = qtyText = null;
        pendingOrn = null;
        instrument = null;
        order = null;
        price1 = price2 = price3 = 0.0;
        inputMode = NUMPAD_DEFAULT_MODE;

        // Defaults
        quantity = (isDerivatives() || isStockOpts()) ? 1 : 0;
        priceFormatKey = null;
        lotSize = 1;
        price1Text = price2Text =
                price3Text = qtyText = "";
        qtyEnabled = true;
        // Posts UI task 27 for this fragment, then starts with the editors disabled. setOrder
        // recomputes the enabled state once an order is bound.
        UiUtils.post(new UiTask(27, this));
        updateEnabledState(false);

        // Screen
        screenId = ScreenId.AmendOrder;

        // Fields
        buildViewFieldNames();
        // Both key lists are filled here, so setOrder and setInstrument can iterate them before
        // any listener is attached.
        buildOrderFieldNames();
    }

    /**
     * An enabled row gets colour 0 and empty text on its button; a disabled row turns the button
     * red and shows the LBL_REQUIRED string. The change is posted through ButtonUpdater rather
     * than applied directly.
     */
    public static void setButtonState(Button button, boolean enable) {
        int color = enable ? 0 : Color.RED;
        String text = enable ? "" : UiUtils.
                getString(StringRes.LBL_REQUIRED);

        UiUtils.post(new ButtonUpdater
                (button, color, text, 0));
    }

    /**
     * Turns a committed price into pad text. NaN, zero and negatives give an empty string so the
     * pad starts blank; anything else uses the ticket-price format.
     */
    public static String formatPrice(double value) {
        if (Double.isNaN(value) || value <= 0)
            return "";

        String text = ValueFormatter.formatByType
                (FormatType.TicketPrice, value, Integer.MIN_VALUE);
        return text;
    }

    /**
     * Quantity counterpart: 0 or less gives an empty string, otherwise plain US-locale digits, so
     * 1500 becomes "1500".
     */
    public static String formatQty(long value) {
        return (value <= 0) ? "" :
                String.format(Locale.US, "%d", value);
    }

    @Override
    public final void onFieldChanged(String label, OrderLocation location) {

    }

    public final void onPrice1Step(View view) {
        if (enabled && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            // Tag "1" marks the up button; any other tag, or none, steps down.
            boolean up = tag != null && tag.equals("1");
            // Pending pad text is folded into price1 before focus is dropped, so the step starts
            // from what the user typed.
            commitInput();
            inputMode = NUMPAD_DEFAULT_MODE;
            refreshPriceButtons();
            double multiplier = (instrument != null) ?
                    instrument.multiplier : 1.0;
            // Rounds in scaled units. With multiplier 10, a price1 of 1.23 goes to roundPrice as
            // 12.3 and the result is divided by 10 again. With no instrument, roundPrice returns
            // NaN, which updatePrice1Display shows as empty.
            price1 = roundPrice(Double.isNaN(price1) ?
                    price1 : price1 * multiplier, up) / multiplier;
            updatePrice1Display(true);
            updatePrice1Row(true);
        }
    }

    /**
     * Same flow as onPrice1Step, applied to the second price and gated by enabled.
     */
    public final void onPrice2Step(View view) {
        if (enabled && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = NUMPAD_DEFAULT_MODE;
            refreshPriceButtons();
            double multiplier = (instrument != null) ?
                    instrument.multiplier : 1.0;
            price2 = roundPrice(Double.isNaN(price2) ?
                    price2 : price2 * multiplier, up) / multiplier;
            updatePrice2Display(true);
            updatePrice2Row(true);
        }
    }

    /**
     * Same flow as onPrice1Step, applied to the third price.
     */
    public final void onPrice3Step(View view) {
        if (enabled && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = NUMPAD_DEFAULT_MODE;
            refreshPriceButtons();
            double multiplier = (instrument != null) ?
                    instrument.multiplier : 1.0;
            price3 = roundPrice(Double.isNaN(price3) ?
                    price3 : price3 * multiplier, up) / multiplier;
            updatePrice3Display(true);
            updatePrice3Row(true);
        }
    }

    /**
     * Quantity stepping is gated by qtyEnabled rather than enabled, and it moves by whole lots
     * instead of price ticks.
     */
    public final void onQtyStep(View view) {
        if (qtyEnabled && view != null && view instanceof Button) {
            Object tag = ((Button) view).getTag();
            boolean up = tag != null && tag.equals("1");
            commitInput();
            inputMode = NUMPAD_DEFAULT_MODE;
            refreshPriceButtons();
            // Example with lotSize 100: 250 stepped up gives 350 and snaps down to 300. 50 stepped
            // down gives -50, which is clamped to 0 and displays as empty.
            quantity = up ? quantity + lotSize : quantity - lotSize;
            if (quantity < 0) {
                quantity = 0;
            } else {
                // snap to a whole number of lots
                quantity = quantity / lotSize * lotSize;
            }
            updateQtyDisplay(true);
            updateQtyRow(true);
        }
    }

    /**
     * Hooks the pad's callbacks to this fragment and shows the pad in plain number-pad mode.
     * onViewCreated creates the pad without a listener, so pad events reach this class only after
     * this method runs.
     */
    public final void setupNumPad() {
        if (numPad != null) {
            numPad.listener = this;
            numPad.setAvailableModes(new ArrayList<>
                    (Arrays.asList(new NumPadMode[]{NumPadMode.NumPad})));
            numPad.show();
        }
    }

    /**
     * Prepares the pad for the field selected by inputMode. Price fields get price input and the
     * quantity gets quantity input, and the field's current raw text is loaded so editing
     * continues from it. Mode 4 matches no case and leaves PIN input with empty text.
     */
    public final void applyNumPadMode() {
        String text = "";
        NumPadInputType numPadInputType
                = NumPadInputType.PIN;

        switch (inputMode) {
            case DEFAULT_MODE:
                numPadInputType = NumPadInputType.Price;
                text = price1Text;
                // Passing true redraws the field in its editing form, which shows the raw text
                // rather than the formatted value.
                updatePrice1Display(true);
                break;

            case 1:
                numPadInputType = NumPadInputType.Price;
                text = price2Text;
                updatePrice2Display(true);
                break;

            case 2:
                numPadInputType = NumPadInputType.Price;
                text = price3Text;
                updatePrice3Display(true);
                break;

            case 3:
                numPadInputType = NumPadInputType.Qty;
                text = qtyText;
                updateQtyDisplay(true);
                break;
        }

        if (numPad != null) {
            numPad.setMode(numPadInputType);
            numPad.setMaxChar(DEFAULT_MAX_CHARS);
            numPad.setInputText(text);
        }
    }

    /**
     * Keys the order listener watches. setOrder also walks this list to fill the order labels, so
     * a key left out here is not shown when an order is bound. Clearing first stops repeated calls
     * from duplicating entries.
     */
    public final void buildOrderFieldNames() {
        synchronized (orderFieldNames) {
            if (orderFieldNames.size() > 0)
                orderFieldNames.clear();

            orderFieldNames.add(QuoteField.StockCode);
            orderFieldNames.add(QuoteField.Market);
            orderFieldNames.add(QuoteField.ORN);
            orderFieldNames.add(QuoteField.BSType);
            orderFieldNames.add(QuoteField.OrderType);
            orderFieldNames.add(QuoteField.Validity);
            orderFieldNames.add(QuoteField.IsOrderT1);
            orderFieldNames.add(QuoteField.Status);
            orderFieldNames.add(QuoteField.IsAllowAmend);
            orderFieldNames.add(QuoteField.IsAllowAmendOrCancel);
        }
    }

    /**
     * Keys watched on the quote. The list is rebuilt on every setInstrument call, so an entry
     * never appears twice.
     */
    public final void buildViewFieldNames() {
        synchronized (viewFieldNames) {
            if (viewFieldNames.size() > 0)
                viewFieldNames.clear();

            viewFieldNames.add(QuoteField.LongName);
            viewFieldNames.add(QuoteField.SpreadCode);
            viewFieldNames.add(QuoteField.TradeLotSize);
            viewFieldNames.add(QuoteField.TradeSpreadCode);
        }
    }

    /**
     * Binds a new order, or unbinds when given null. The old order's listener is removed before
     * the field is replaced, so updates from that order stop reaching this fragment.
     */
    public final void setOrder(Order value) {
        pendingOrn = null;
        if (order != null) {
            order.removeListener(this);
            order = null;
        }

        if (value != null) {
            order = value;
            buildOrderFieldNames();
            order.addListener(this, orderFieldNames);
        }

        // With no order, an empty Order(null) is pushed through every field so the labels are
        // reset rather than left showing the previous order.
        Order o = order;
        if (o == null)
            o = new Order(null);

        synchronized (orderFieldNames) {
            for (Object x : orderFieldNames) {
                updateOrderField((QuoteField) x, o);
            }
        }

        // Recomputed after the fields are pushed so the state follows the new order's type, which
        // getCurrentCode reads.
        updateEnabledState(UiUtils.isEnabledFor(getCurrentCode()));

        if (order != null) {
            double newPrice1 = order.price1;
            double newPrice2 = isMarketPriced() ?
                    order.price2 : Double.NaN;
            double newPrice3 = isPriceVisible() ?
                    order.price3 : Double.NaN;
            long newQty = order.qty;

            // Pad text still pending for a field is committed before the order's values are copied
            // in. If the steps ran the other way round, the committed text would overwrite the
            // prices just loaded.
            if (inputMode == 0 || inputMode == 1
                    || inputMode == 2 || inputMode == 3) {
                commitInput();
            }

            // Price 2 and price 3 are taken from the order only when its type uses them; otherwise
            // the previous values stay. Rounding uses the current priceFormatKey, and the
            // setInstrument call below re-rounds all three prices once the new quote's spread
            // fields are pushed.
            boolean hasPrice2 = isMarketPriced();
            boolean hasPrice3 = isPriceVisible();
            double rate = order.exchangeRate;

            if (!Double.isNaN(newPrice1)) {
                double a = newPrice1 * rate / rate;
                price1 = PriceRounder.round(priceFormatKey, a);
            }

            if (!Double.isNaN(newPrice2) && hasPrice2) {
                double a = newPrice2 * rate / rate;
                price2 = PriceRounder.round(priceFormatKey, a);
            }

            if (!Double.isNaN(newPrice3) && hasPrice3) {
                double a = newPrice3 * rate / rate;
                price3 = PriceRounder.round(priceFormatKey, a);
            }

            // A negative quantity from the order is ignored and the previous quantity kept.
            if (newQty >= 0) {
                quantity = newQty;
            }

            updateQtyRow(true);
            updatePrice1Row(true);
            updatePrice2Row(true);
            updatePrice3Row(true);

            updatePrice1Display(true);
            updatePrice2Display(true);
            updatePrice3Display(true);

            updateQtyDisplay(true);
            boolean marketPrice = isMarketPriced();
            boolean price = isPriceVisible();
            // Posts the market-priced and price-level flags for the price rows to the UI thread.
            UiUtils.post(new ViewTarget(this, marketPrice, price, 0));
        }

        // Set instrument
        String stockCode;

        // Derivatives and stock options look the quote up by the raw stock code; other markets
        // first format the code with the order's location and 2. With no order the code is null,
        // and the result of that lookup replaces the instrument.
        if (order == null)
            stockCode = null;
        else
            stockCode = isDerivatives() ||
                    isStockOpts() ? order.stockCode
                    : UiUtils.formatStockCode
                    (order.stockCode, order.location, 2);
        setInstrument(quoteCache.find(stockCode, true));
    }

    /**
     * Rebinds the quote listener and fills the instrument labels. The old listener is always
     * removed first, so passing null simply unbinds.
     */
    public final void setInstrument(final QuoteData2 value) {
        if (instrument != null) {
            instrument.removeListener(this);
            instrument = null;
        }

        if (value != null) {
            instrument = value;
            buildViewFieldNames();
            instrument.addListener(this, viewFieldNames);

            // Only instruments that are neither derivatives nor stock options fetch extra
            // instrument info. The loading state is raised here and cleared at once when there is
            // no order or no request could be built; otherwise onEvent clears it when a message
            // for the same stock arrives.
            if (!isDerivatives() && !isStockOpts()) {
                setLoading(true);

                if (order != null) {
                    Object request =
                            RequestBuilder.buildInstrumentInfoRequest
                                    (order.stockCode, order.location,
                                            config.session);
                    if (request != null) {
                        // Tags the request with the order's account, stock code and location.
                        AccountEvent e = new AccountEvent(order.accountId);
                        e.stockCode = order.stockCode;
                        e.location = order.location;
                        sendRequest(request, e);
                    } else {
                        setLoading(false);
                    }
                } else {
                    setLoading(false);
                }
            }
        }

        // As in setOrder, an empty QuoteData2(null) is pushed through the fields when nothing is
        // bound, so labels and derived values are refreshed from an empty quote.
        QuoteData2 newValue = instrument;
        if (newValue == null)
            newValue = new QuoteData2(null);

        synchronized (viewFieldNames) {
            for (Object x : viewFieldNames) {
                updateInstrumentField((QuoteField) x, newValue);
            }
        }
    }

    /* UI */
    public final void updateOrderField(QuoteField x,
                                       Order n) {
        // Maps one order field to its label or state. A null order or the None key is ignored, and
        // keys without a case change nothing.
        if (n == null) return;
        if (x.equals(QuoteField.None)) return;
        AmendOrderViews views = this.views;

        switch (x) {
            case Market:
                // The exchange label is filled from the order only while no quote is bound. On the
                // MX layout, derivatives and stock options always show the local exchange.
                if (instrument == null) {
                    OrderLocation location = n.location;
                    if (BaseFragment.useMxLayout &&
                            (isDerivatives() || isStockOpts())) {
                        location = OrderLocation.Local;
                    }
                    setStyledText(views.exchangeLabel,
                            ValueFormatter.getOrderExchangeCodeLabel(location, true),
                            StyleKind.Exchange, location);
                }
                break;

            case ORN:
                String inv = n.orn;
                // The classic layout puts the ORN caption and a line break before the order
                // number; the MX layout shows the number alone.
                if (!BaseFragment.useMxLayout)
                    inv = String.format("%s:\r\n%s",
                            UiUtils.getString(StringRes.LBL_ORN),
                            n.orn);

                setText(views.orderNameLabel, inv);
                break;

            case BSType:
                boolean isBuy = n.side ==
                        OrderSide.Buy;
                // The side reaches the UI only as a buy flag, posted to EnableUpdater with kind 0.
                UiUtils.post(new EnableUpdater(this, isBuy, 0));
                break;

            case Validity:
            case IsOrderT1:
                Date d = n.date;
                // Shows the today label when the date is today, otherwise the formatted date. The
                // (T+1) suffix is added only for derivatives or stock-options orders flagged as
                // T+1.
                String s1 = StringUtils.isToday(d) ?
                        UiUtils.getString(StringRes.LBL_TODAY) :
                        ValueFormatter.formatDateTime(FormatType.Date, d);

                String s2 = (!isDerivatives() && !isStockOpts())
                        || !n.isT1 ? "" : "(T+1)";

                setText(views.validityValue,
                        String.format(Locale.US, "%s%s", s1, s2));
                break;

            case Status:
            case StatusDetail:
                // Status and StatusDetail share one path; the key decides which of the order's two
                // status values is shown.
                OrderStatus status = (x == QuoteField.
                        StatusDetail) ? n.statusDetail :
                        n.status;

                String text = ValueFormatter.getOrderStatusLabel(status);

                LabelUpdater u = new LabelUpdater
                        (this, text, status, n, 2);
                UiUtils.post(u);
                break;

            case IsAllowAmend:
            case IsAllowAmendOrCancel:
                final boolean isAllowAmend =
                        n.allowAmend;
                // Both permission keys post the same kind-1 update from allowAmend, so a change to
                // either refreshes it.
                UiUtils.post(new EnableUpdater(
                        this, isAllowAmend, 1));
                break;

            case StockCode:
                setText(views.symbolLabel,
                        ValueFormatter.formatField(
                                FormatType.FormatSymbol, n.stockCode));
                break;

            case OrderType:
                String s;
                String code = n.orderType;

                // For markets other than derivatives and stock options, the order-type label comes
                // from settings in the current language; derivatives and stock options use
                // ValueFormatter. An empty label falls back to the LBL_OT_LO string.
                if (!isDerivatives() && !isStockOpts()) {
                    Language lang = config.language;
                    s = settings.getOrderTypeLabel(lang, code);
                } else {
                    s = ValueFormatter.getOrderTypeLabel
                            (code);
                }

                if (StringUtils.isEmpty(s))
                    s = UiUtils.getString(StringRes.LBL_OT_LO);
                setText(views.orderTypeValue, s);
                break;
        }
    }

    public final void updateInstrumentField(QuoteField x,
                                            QuoteData2 k) {
        // Maps one quote field to the instrument labels or derived state. The None key and a null
        // quote are ignored.
        if (x.equals(QuoteField.None)) return;
        if (k == null) return;
        SettingsProvider settings = this.settings;
        String code = k.code;

        switch (x) {
            case LongName:
                AppConfig config = this.config;
                BrokerInfo brokerInfo = k.brokerInfo;
                // The broker info's name is tried first, with the configured language and English
                // passed to getName. Only when that name is empty is a name looked up in settings
                // by market type.
                String inv = brokerInfo.getName(config.language, Language.English);
                if (StringUtils.isEmpty(inv)) {
                    if (isDerivatives()) {
                        inv = settings.getDerivativeName(config.language, code);
                    } else if (isStockOpts()) {
                        inv = settings.getStockOptionName(config.language, code);
                    } else {
                        inv = settings.getStockName(code, config.language, false);
                    }
                }

                setText(views.nameLabel, inv);
                break;

            case TradeLotSize:
                long size = k.tradeLotSize;
                // Lot sizes of zero or below become 1, which keeps the divisions in commitInput
                // and onQtyStep defined.
                lotSize = (size <= 0) ? 1 : size;
                updateQtyDisplay(true);
                break;

            case SpreadCode:
            case TradeSpreadCode:
                // The key is chosen by precedence: the quote's own price format, then its decimal
                // count as a number string (Integer.MIN_VALUE means unset), then a spread entry
                // from settings for derivatives or stock options. A quote in any other market that
                // has neither keeps the previous key.
                if (!StringUtils.isEmpty(k.priceFormat)) {
                    priceFormatKey = k.priceFormat;
                } else if (k.decimals != Integer.MIN_VALUE) {
                    priceFormatKey = String.format(Locale.US, "%d", k.decimals);
                } else if (isDerivatives()) {
                    // Defaults to F0_1 when the code has no spread entry; an empty code leaves the
                    // key empty.
                    String priceFormat = "F0_1";
                    String spreadFormat = null;
                    String key = "";
                    if (!StringUtils.isEmpty(code)) {
                        HashMap map = settings.derivativeSpreads;
                        PriceQuote f = map.containsKey(code)
                                ? (PriceQuote) map.get(code) : null;
                        if (f != null) {
                            // The format is built in two passes. With decimals 2, the inner pass
                            // gives F2_%.2f, and a spread value of 0.05 then yields F2_0.05.
                            spreadFormat = String.format(Locale.US,
                                    String.format(Locale.US, "F%d_%%.%df",
                                            f.decimals, f.decimals), f.value);
                        }
                        if (!StringUtils.isEmpty(spreadFormat))
                            priceFormat = spreadFormat;
                        key = priceFormat;
                    }
                    priceFormatKey = key;
                } else if (isStockOpts()) {
                    // Same key building as the derivatives branch, using the stock-option spread
                    // table.
                    String priceFormat = "F0_1";
                    String spreadFormat = null;
                    String key = "";
                    if (!StringUtils.isEmpty(code)) {
                        HashMap map = settings.stockOptionSpreads;
                        PriceQuote f = map.containsKey(code)
                                ? (PriceQuote) map.get(code) : null;
                        if (f != null) {
                            spreadFormat = String.format(Locale.US,
                                    String.format(Locale.US, "F%d_%%.%df",
                                            f.decimals, f.decimals), f.value);
                        }
                        if (!StringUtils.isEmpty(spreadFormat))
                            priceFormat = spreadFormat;
                        key = priceFormat;
                    }
                    priceFormatKey = key;
                }

                // Any spread-field update re-rounds all three committed prices and redraws them,
                // so values loaded before the quote arrived follow its rounding key.
                double multiplier = k.multiplier;
                double a, p;

                a = price1 * multiplier / multiplier;
                p = PriceRounder.round(priceFormatKey, a);
                price1 = p;

                a = price2 * multiplier / multiplier;
                p = PriceRounder.round(priceFormatKey, a);
                price2 = p;

                a = price3 * multiplier / multiplier;
                p = PriceRounder.round(priceFormatKey, a);
                price3 = p;

                updatePrice1Display(true);
                updatePrice2Display(true);
                updatePrice3Display(true);
                break;
        }
    }

    @Override
    public final void setData(Object value) {
        // Stores the data without refreshing. A String order number is only kept in pendingOrn for
        // onResume, while an Order object is still bound at once.
        setDataAndRefresh(value, false);
    }

    /**
     * The parameter shadows the inputMode field. When it is true and the field inputMode is 0, the
     * raw pad text is shown; otherwise the committed price is shown formatted. A market-price
     * order type blanks the value with a single space and shows the LBL_MARKET_PRICE string in the
     * separate special field.
     */
    public final void updatePrice1Display(boolean inputMode) {
        String code = getCurrentCode();
        // getCurrentCode returns null while inputMode is 0, so in that mode the market-price check
        // runs on a null code.
        boolean isMarketPrice =
                UiUtils.isMarketPrice(code);

        String str1 = "";
        if (!Double.isNaN(price1) &&
                price1 > 0) {
            str1 = ValueFormatter.formatByType
                    (FormatType.TicketPrice, price1, Integer.MIN_VALUE);
        }
        String str2 = StringUtils.isEmpty(str1) ?
                "" : formatPriceText(str1);
        String str3 = formatPriceText(price1Text);
        String str4 = UiUtils.isMarketPrice(getCurrentCode()) ?
                UiUtils.getString(StringRes
                        .LBL_MARKET_PRICE) : "";

        String text = isMarketPrice ? " " :
                ((inputMode) && (this.inputMode == 0)) ? str3 : str2;
        boolean marketPrice = isMarketPrice &&
                !StringUtils.isEmpty(str4);

        UiUtils.post(new EnableUpdater(this, marketPrice, 2));
        setText(views.specialPrice1Value, str4);
        setText(views.price1Value, text);
    }

    @Override
    public final void onNumPadConfirm(TCUCNumPadView view,
                                      String value) {
        // Confirm moves focus to the next field, unlike typing and text changes.
        applyNumPadInput(value, Boolean.TRUE);
    }

    @Override
    public final void setDataAndRefresh(Object value,
                                        boolean refreshUI) {
        // Null, and values that are neither String nor Order, are ignored. A String is an order
        // number: it is remembered in pendingOrn, and an order is created for it from orderCache
        // and bound only when refreshUI is true.
        if (value == null) return;
        Order newOrder;
        if (value instanceof String) {
            pendingOrn = (String) value;
            if (!refreshUI) return;
            boolean isD = isDerivatives();
            boolean isSto = isStockOpts();
            newOrder = orderCache.create
                    (pendingOrn, false, isD, isSto);
        } else {
            if (!(value instanceof Order)) return;
            newOrder = (Order) value;
        }
        setOrder(newOrder);
    }

    /**
     * Second-price counterpart of updatePrice1Display without market-price handling. NaN fails the
     * greater-than-zero test, so an unset price shows as empty.
     */
    public final void updatePrice2Display(boolean inputMode) {
        String str1 = "";
        if (price2 > 0) {
            str1 = ValueFormatter.formatByType
                    (FormatType.TicketPrice, price2, Integer.MIN_VALUE);
        }
        String str2 = StringUtils.isEmpty(str1) ?
                "" : formatPriceText(str1);
        String str3 = formatPriceText(price2Text);
        String text =
                ((inputMode) && (this.inputMode == 1)) ? str3 : str2;

        setText(views.price2Value, text);
    }

    /**
     * Third-price counterpart, showing the editing form when the field inputMode is 2.
     */
    public final void updatePrice3Display(boolean inputMode) {
        String str1 = "";
        if (price3 > 0) {
            str1 = ValueFormatter.formatByType
                    (FormatType.TicketPrice, price3, Integer.MIN_VALUE);
        }
        String str2 = StringUtils.isEmpty(str1) ?
                "" : formatPriceText(str1);
        String str3 = formatPriceText(price3Text);
        String text =
                ((inputMode) && (this.inputMode == 2)) ? str3 : str2;

        setText(views.price3Value, text);
    }

    /**
     * Shows the committed quantity, or, while the quantity is being edited, the pad text parsed as
     * a whole number. Text that parses to 0 or less shows as empty.
     */
    public final void updateQtyDisplay(boolean inputMode) {
        String str1;
        if (quantity > 0) {
            if (lotSize > 0 && quantity > 0) {
                long lot = quantity / lotSize;
                // lot count text is built but not shown
                String.format(Locale.US, "(%s)",
                        ValueFormatter.formatByType(FormatType.FormatQty,
                                lot, Integer.MIN_VALUE));
            }
            str1 = ValueFormatter.formatByType(FormatType.FormatQty,
                    quantity, Integer.MIN_VALUE);
        } else {
            str1 = "";
        }

        if ((inputMode) && (this.inputMode == 3)) {
            long qty = NumberParser.parseLong(0, qtyText, false);
            str1 = (qty > 0) ?
                    ValueFormatter.formatByType(FormatType.FormatQty,
                            qty, Integer.MIN_VALUE) : "";
        }

        setText(views.qtyValue, str1);
    }

    @Override
    public final void onNumPadTextChanged(View view,
                                          String value) {
        applyNumPadInput(value, Boolean.FALSE);
    }

    /**
     * Redraws all four rows and the field frame, then copies the focused field's committed value
     * into its text buffer, so the pad opens on the current value. In mode 4 no buffer changes.
     */
    public final void refreshPriceButtons() {
        final int color = NumberParser
                .parseColor(ARGB_ENABLED, 0);
        final int border = UiUtils.appConfig.scaleSize(3);

        updatePrice1Row(true);
        updatePrice2Row(true);
        updatePrice3Row(true);
        updateQtyRow(true);

        // The frame task gets a border of 3 scaled units and the parsed colour.
        UiUtils.post(new ImageUpdateTask
                (this, border, color, 9));

        switch (inputMode) {
            case DEFAULT_MODE:
                price1Text = formatPrice(price1);
                break;

            case 1:
                price2Text = formatPrice(price2);
                break;

            case 2:
                price3Text = formatPrice(price3);
                break;

            case 3:
                qtyText = formatQty(quantity);
                break;
        }
    }

    @Override
    public final void onEvent(Event value) {
        // Every event is cast to AccountMessage, and an AmendOrder action type overrides the
        // message's own kind.
        AccountMessage e = (AccountMessage) value;
        ActionKind kind = e.actionType == ActionType.AmendOrder
                ? ActionKind.AmendOrder : e.actionKind;

        // compared by ActionKind ordinal
        switch (kind.ordinal()) {
            // Ordinal 4 ends the loading state and, on success, posts view task 20. Because the
            // branches match on ordinals, reordering ActionKind would move them.
            case 4:
                setLoading(false);
                if (e.success) {
                    UiUtils.post(new ViewTaskRunnable
                            (20, this));
                }
                break;

            case 23:
                // Ordinal 23 ends loading only when the message's quote key is the bound order's
                // stock, so messages about other stocks leave the loading state on.
                if (order != null &&
                        UiUtils.isSameStock(e.quoteKey,
                                order.stockCode)) {
                    setLoading(false);
                }
                break;
        }
    }

    /**
     * Refreshes the caption for the current order type and posts the button state. Every caller in
     * this class passes true.
     */
    public final void updatePrice1Row(final boolean enable) {
        String code = getCurrentCode();
        String txt1 = ValueFormatter.getPriceLabel(code);
        setText(views.price1Caption, txt1);

        Button btn = views.price1Button;
        setButtonState(btn, enable);
    }

    /**
     * The limit-price caption also depends on the order's side, using None when no order is bound.
     */
    public final void updatePrice2Row(final boolean enable) {
        String code = getCurrentCode();
        OrderSide orderSide = (order == null) ?
                OrderSide.None : order.side;
        String txt2 = ValueFormatter.getLimitPriceLabel(code, orderSide);
        setText(views.price2Caption, txt2);

        Button btn = views.price2Button;
        setButtonState(btn, enable);
    }

    /**
     * Stop-price caption for the current order type, plus the posted button state.
     */
    public final void updatePrice3Row(final boolean enable) {
        String code = getCurrentCode();
        String txt3 = ValueFormatter.getStopPriceLabel(code);
        setText(views.price3Caption, txt3);

        Button btn = views.price3Button;
        setButtonState(btn, enable);
    }

    /**
     * The caption switches to LBL_NUM_OF_CONTRACT for derivatives and stock options.
     */
    public final void updateQtyRow(final boolean enable) {
        boolean isD = isDerivatives();
        boolean isSto = isStockOpts();
        String txt = UiUtils.getString(!isD && !isSto ?
                StringRes.LBL_QTY : StringRes.LBL_NUM_OF_CONTRACT);
        setText(views.qtyCaption, txt);

        Button button = views.qtyButton;
        setButtonState(button, enable);
    }

    /**
     * Typing and text changes commit without moving focus; see applyNumPadInput.
     */
    @Override
    public final void onNumPadTyping(View view,
                                     String value) {
        applyNumPadInput(value, Boolean.FALSE);
    }

    @Override
    public final void onNumPadInput(String value) {
        // Writes the pad value into the focused price text and into the text of each later price
        // field, then into qtyText for modes 0 to 3. Any other mode returns before anything is
        // touched.
        switch (inputMode) {
            case DEFAULT_MODE:
                price1Text = value;
                updatePrice1Display(true);

                price2Text = value;
                updatePrice2Display(true);

                price3Text = value;
                updatePrice3Display(true);
                break;

            case 1:
                price2Text = value;
                updatePrice2Display(true);

                price3Text = value;
                updatePrice3Display(true);
                break;

            case 2:
                price3Text = value;
                updatePrice3Display(true);
                break;

            case 3:
                break;

            default:
                return;
        }

        qtyText = value;
        updateQtyDisplay(true);
    }

    @Override
    public final void setLanguageTexts(Language value) {
        String text;
        // The layout is refreshed first, then the static captions are re-read from string
        // resources. Views missing from the layout are skipped.
        refreshLayout();

        TextView lbl = views.titleLabel;
        if (lbl != null) {
            text = UiUtils.getString(StringRes.TT_AMEND_ORDER);
            lbl.setText(text);
        }

        lbl = views.orderTypeCaption;
        if (lbl != null) {
            text = UiUtils.getString(StringRes.LBL_ORDER_TYPE);
            lbl.setText(text);
        }

        lbl = views.validityCaption;
        if (lbl != null) {
            text = UiUtils.getString(StringRes.LBL_VALIDITY);
            lbl.setText(text);
        }

        lbl = views.statusCaption;
        if (lbl != null) {
            text = UiUtils.getString(StringRes.LBL_STATUS);
            lbl.setText(text);
        }

        lbl = views.ornCaption;
        if (lbl != null) {
            text = UiUtils.getString(StringRes.LBL_ORN);
            lbl.setText(text);
        }
    }

    @Override
    public final void applyFontSizes(float size) {
        // Sizes come from dimension resources rather than the size argument: medium for captions
        // and detail labels, extra large for field buttons and edited values, and double extra
        // large for the step buttons.
        float size2 = UiUtils.getDimen(DimenRes.fontsize_medium),
                size3 = UiUtils.getDimen(DimenRes.fontsize_x_large),
                size4 = UiUtils.getDimen(DimenRes.fontsize_xx_large);
        AmendOrderViews views = this.views;
        TextView lbl;

        lbl = views.titleLabel;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size3, true);
        }

        lbl = views.ornCaption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.orderNameLabel;
        if (lbl != null) {
            // The order number is medium on MX and large otherwise; the exchange label below is
            // extra-extra-small on MX and medium otherwise.
            float size5 = BaseFragment.useMxLayout ?
                    size2 : UiUtils.getDimen
                            (DimenRes.fontsize_large);
            ViewUtils.setTextSize(lbl, size5, true);
        }

        lbl = views.exchangeLabel;
        if (lbl != null) {
            float size5 = BaseFragment.useMxLayout ?
                    UiUtils.getDimen(DimenRes.fontsize_xx_small) :
                    size2;
            ViewUtils.setTextSize(lbl, size5, true);
        }

        lbl = views.nameLabel;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.symbolLabel;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.statusCaption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.statusValue;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        Button button = views.price1DownButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        button = views.price1UpButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        lbl = views.price1Caption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        button = views.price1Button;
        if (button != null) {
            ViewUtils.setTextSize(button, size3, true);
        }

        lbl = views.price1Value;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size3, true);
        }

        lbl = views.specialPrice1Value;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size3, true);
        }

        button = views.price2DownButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        button = views.price2UpButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        lbl = views.price2Caption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        button = views.price2Button;
        if (button != null) {
            ViewUtils.setTextSize(button, size3, true);
        }

        lbl = views.price2Value;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size3, true);
        }

        button = views.price3DownButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        button = views.price3UpButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        lbl = views.price3Caption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        button = views.price3Button;
        if (button != null) {
            ViewUtils.setTextSize(button, size3, true);
        }

        lbl = views.price3Value;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size3, true);
        }

        button = views.qtyDownButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        button = views.qtyUpButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size4, true);
        }

        lbl = views.qtyCaption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        button = views.qtyButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size3, true);
        }

        lbl = views.qtyValue;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size3, true);
        }

        lbl = views.orderTypeCaption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.orderTypeValue;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.validityCaption;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        lbl = views.validityValue;
        if (lbl != null) {
            ViewUtils.setTextSize(lbl, size2, true);
        }

        button = views.confirmButton;
        if (button != null) {
            ViewUtils.setTextSize(button, size3, true);
        }
    }

    @Override
    public final void applyTheme(Theme te) {
        // Base theme first, then the root background through contentHolder.view, which
        // onCreateView set.
        super.applyTheme(te);
        View view;
        TextView lbl1;

        View root = contentHolder.view;
        if (root != null) {
            root.setBackgroundColor(UiUtils.getColor(ColorRes
                    .BGCOLOR_APPLICATION));
        }

        AmendOrderViews views = this.views;
        view = views.titleView;
        if (view != null) {
            // MX uses a flat colour for the title bar; the classic layout uses a drawable.
            if (BaseFragment.useMxLayout) {
                view.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOP));
            } else {
                view.setBackgroundResource(UiUtils.getDrawableId(ColorRes.IMG_BG_TITLE));
            }
        }

        ImageView imgView = views.titleTopImage;
        if (imgView != null) {
            imgView.setImageResource(UiUtils.getDrawableId
                    (ColorRes.IMG_BG_TITLE_TOP));
        }

        imgView = views.backButton;
        if (imgView != null) {
            imgView.setImageResource(UiUtils.getDrawableId
                    (ColorRes.IMG_BTN_BACK));
        }

        lbl1 = views.titleLabel;
        if (lbl1 != null) {
            lbl1.setTextColor(UiUtils.getColor
                    (ColorRes.FGCOLOR_TEXT_TOP));
        }

        // Each step button gets the three ADJUST colours for states 1, 2 and 3 of setColorState.
        int color = UiUtils.getColor(ColorRes.BGCOLOR_ADJUST_N);
        int color2 = UiUtils.getColor(ColorRes.BGCOLOR_ADJUST_H);
        int color3 = UiUtils.getColor(ColorRes.BGCOLOR_ADJUST_D);

        if (views.qtyUpButton != null) {
            StringUtils.setColorState(views.qtyUpButton, color, 1);
            StringUtils.setColorState(views.qtyUpButton, color2, 2);
            StringUtils.setColorState(views.qtyUpButton, color3, 3);
        }

        if (views.qtyDownButton != null) {
            StringUtils.setColorState(views.qtyDownButton, color, 1);
            StringUtils.setColorState(views.qtyDownButton, color2, 2);
            StringUtils.setColorState(views.qtyDownButton, color3, 3);
        }

        if (views.price1UpButton != null) {
            StringUtils.setColorState(views.price1UpButton, color, 1);
            StringUtils.setColorState(views.price1UpButton, color2, 2);
            StringUtils.setColorState(views.price1UpButton, color3, 3);
        }

        if (views.price2UpButton != null) {
            StringUtils.setColorState(views.price2UpButton, color, 1);
            StringUtils.setColorState(views.price2UpButton, color2, 2);
            StringUtils.setColorState(views.price2UpButton, color3, 3);
        }

        if (views.price3UpButton != null) {
            StringUtils.setColorState(views.price3UpButton, color, 1);
            StringUtils.setColorState(views.price3UpButton, color2, 2);
            StringUtils.setColorState(views.price3UpButton, color3, 3);
        }

        if (views.price1DownButton != null) {
            StringUtils.setColorState(views.price1DownButton, color, 1);
            StringUtils.setColorState(views.price1DownButton, color2, 2);
            StringUtils.setColorState(views.price1DownButton, color3, 3);
        }

        if (views.price2DownButton != null) {
            StringUtils.setColorState(views.price2DownButton, color, 1);
            StringUtils.setColorState(views.price2DownButton, color2, 2);
            StringUtils.setColorState(views.price2DownButton, color3, 3);
        }

        if (views.price3DownButton != null) {
            StringUtils.setColorState(views.price3DownButton, color, 1);
            StringUtils.setColorState(views.price3DownButton, color2, 2);
            StringUtils.setColorState(views.price3DownButton, color3, 3);
        }

        // MX also gives the step buttons a border and text colour, and gives the four field
        // buttons the default edit colour for state 1.
        if (BaseFragment.useMxLayout) {
            int width = UiUtils.appConfig.scaleSize(2);
            int color4 = UiUtils.getColor(ColorRes.FGCOLOR_ADJUST_N);

            if (views.price1UpButton != null) {
                views.price1UpButton.setTextColor(color4);
                StringUtils.setBorder(views.price1UpButton, width, color4);
            }

            if (views.price2UpButton != null) {
                views.price2UpButton.setTextColor(color4);
                StringUtils.setBorder(views.price2UpButton, width, color4);
            }

            if (views.price3UpButton != null) {
                views.price3UpButton.setTextColor(color4);
                StringUtils.setBorder(views.price3UpButton, width, color4);
            }

            if (views.price1DownButton != null) {
                views.price1DownButton.setTextColor(color4);
                StringUtils.setBorder(views.price1DownButton, width, color4);
            }

            if (views.price2DownButton != null) {
                views.price2DownButton.setTextColor(color4);
                StringUtils.setBorder(views.price2DownButton, width, color4);
            }

            if (views.price3DownButton != null) {
                views.price3DownButton.setTextColor(color4);
                StringUtils.setBorder(views.price3DownButton, width, color4);
            }

            if (views.qtyUpButton != null) {
                views.qtyUpButton.setTextColor(color4);
                StringUtils.setBorder(views.qtyUpButton, width, color4);
            }

            if (views.qtyDownButton != null) {
                views.qtyDownButton.setTextColor(color4);
                StringUtils.setBorder(views.qtyDownButton, width, color4);
            }

            int c = UiUtils.getColor(ColorRes.BGCOLOR_EDIT_DEF);

            StringUtils.setColorState(views.price1Button, c, 1);
            StringUtils.setColorState(views.price2Button, c, 1);
            StringUtils.setColorState(views.price3Button, c, 1);
            StringUtils.setColorState(views.qtyButton, c, 1);
        }

        int fg = UiUtils.getColor
                (ColorRes.FGCOLOR_TEXT_VAL_SUB);
        int fg2 = UiUtils.getColor
                (ColorRes.FGCOLOR_TEXT_VAL);
        // The symbol label uses the sub-value colour on the classic layout and the main value
        // colour on MX.
        int fg3 = BaseFragment.useMxLayout ? fg2 : fg;

        lbl1 = views.nameLabel;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.symbolLabel;
        if (lbl1 != null) {
            lbl1.setTextColor(fg3);
        }

        lbl1 = views.orderNameLabel;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.statusCaption;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.ornCaption;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.orderTypeValue;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.validityValue;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.orderTypeCaption;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }

        lbl1 = views.validityCaption;
        if (lbl1 != null) {
            lbl1.setTextColor(fg2);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host only when the context is an Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // The layout resource depends on useMxLayout. Both layouts are searched for the same ids
        // below, and an id missing from one leaves that view null.
        int layoutId = BaseFragment.useMxLayout ?
                LayoutRes.mx_amend_order_view_ctrl
                : LayoutRes.tc_amend_order_view_ctrl;
        View layout = inflater.inflate
                (layoutId, container, false);
        // Stored for applyTheme, which colours this root view.
        contentHolder.view = (ViewGroup) layout;

        // Views
        AmendOrderViews views = this.views;

        views.titleLabel = (TextView) layout.findViewById(ViewIds.lbl_Title);
        views.titleTopImage = (ImageView) layout.findViewById(ViewIds.imgTitleTop);
        views.titleView = (RelativeLayout) layout.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) layout.findViewById(ViewIds.btn_Back);
        views.orderNameLabel = (TextView) layout.findViewById(ViewIds.lbl_OrderName);
        views.nameLabel = (TextView) layout.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView) layout.findViewById(ViewIds.lbl_Symbol);
        views.exchangeLabel = (TextView) layout.findViewById(ViewIds.lbl_Exchg);
        views.confirmButton = (Button) layout.findViewById(ViewIds.btn_Confirm);
        views.statusCaption = (TextView) layout.findViewById(ViewIds.lblCap_Status);
        views.statusValue = (TextView) layout.findViewById(ViewIds.lblVal_Status);
        views.orderTypeCaption = (TextView) layout.findViewById(ViewIds.lblCap_OrderType);
        views.orderTypeValue = (TextView) layout.findViewById(ViewIds.lblVal_OrderType);
        views.validityCaption = (TextView) layout.findViewById(ViewIds.lblCap_Validity);
        views.validityValue = (TextView) layout.findViewById(ViewIds.lblVal_Validity);

        views.priceInput1Container = (RelativeLayout) layout.findViewById(ViewIds.container_PriceInput1);
        views.priceInput2Container = (RelativeLayout) layout.findViewById(ViewIds.container_PriceInput2);
        views.priceInput3Container = (RelativeLayout) layout.findViewById(ViewIds.container_PriceInput3);
        views.qtyContainer = (RelativeLayout) layout.findViewById(ViewIds.container_Qty);

        views.price1UpButton = (Button) layout.findViewById(ViewIds.btn_PriceUp_1);
        views.price1DownButton = (Button) layout.findViewById(ViewIds.btn_PriceDw_1);
        views.price1Button = (Button) layout.findViewById(ViewIds.btn_Price1);
        views.price1Caption = (TextView) layout.findViewById(ViewIds.lblCap_Price1);
        views.price1Value = (TextView) layout.findViewById(ViewIds.lblVal_Price1);
        views.specialPrice1Value = (TextView) layout.findViewById(ViewIds.lblVal_SpecialPrice1);

        views.price2UpButton = (Button) layout.findViewById(ViewIds.btn_PriceUp_2);
        views.price2DownButton = (Button) layout.findViewById(ViewIds.btn_PriceDw_2);
        views.price2Button = (Button) layout.findViewById(ViewIds.btn_Price2);
        views.price2Caption = (TextView) layout.findViewById(ViewIds.lblCap_Price2);
        views.price2Value = (TextView) layout.findViewById(ViewIds.lblVal_Price2);

        views.price3UpButton = (Button) layout.findViewById(ViewIds.btn_PriceUp_3);
        views.price3DownButton = (Button) layout.findViewById(ViewIds.btn_PriceDw_3);
        views.price3Button = (Button) layout.findViewById(ViewIds.btn_Price3);
        views.price3Caption = (TextView) layout.findViewById(ViewIds.lblCap_Price3);
        views.price3Value = (TextView) layout.findViewById(ViewIds.lblVal_Price3);

        views.qtyUpButton = (Button) layout.findViewById(ViewIds.btn_QtyUp);
        views.qtyDownButton = (Button) layout.findViewById(ViewIds.btn_QtyDw);
        views.qtyButton = (Button) layout.findViewById(ViewIds.btn_Qty);
        views.qtyCaption = (TextView) layout.findViewById(ViewIds.lblCap_Qty);
        views.qtyValue = (TextView) layout.findViewById(ViewIds.lblVal_Qty);

        views.ornCaption = (TextView) layout.findViewById(ViewIds.lblCap_ORN);

        return layout;
    }

    /**
     * Folds the focused field's pad text into its committed value and then reformats the text from
     * that value. Prices go through parsePrice with normalisation, so they land on the rounding
     * grid. A market-price order type forces price1 to 0 with empty text. Mode 4 does nothing.
     */
    public final void commitInput() {
        switch (inputMode) {
            case DEFAULT_MODE:
                price1 = UiUtils.isMarketPrice(getCurrentCode()) ?
                        0 : parsePrice(price1Text, true);
                price1Text = UiUtils.isMarketPrice(getCurrentCode()) ?
                        "" : formatPrice(price1);

                updatePrice1Display(false);
                break;

            case 1:
                price2 = parsePrice(price2Text, true);
                price2Text = formatPrice(price2);

                updatePrice2Display(false);
                break;

            case 2:
                price3 = parsePrice(price3Text, true);
                price3Text = formatPrice(price3);

                updatePrice3Display(false);
                break;

            case 3:
                long v, lot;
                // A quantity below one lot is kept as typed; anything else is cut down to whole
                // lots. With lotSize 100, 250 gives 200 and 50 stays 50. Unparseable text becomes
                // 0.
                v = NumberParser.parseLong(0, qtyText, false);
                lot = v / lotSize;

                v = (v < lotSize) ? v : lot * lotSize;
                quantity = v;
                qtyText = formatQty(v);

                updateQtyDisplay(false);
                break;
        }
    }

    @Override
    public final void onDestroy() {
        mCalled = true;
    }

    /**
     * Stores the flag, then derives three posted states. enable needs the order type to be
     * enabled. visible also needs a market-priced type and a bound order whose price2 is above 0.
     * enable2 needs a type with price levels.
     */
    public final void updateEnabledState(final boolean e) {
        enabled = e;

        final boolean enable = enabled &&
                UiUtils.isEnabledFor(getCurrentCode());
        final boolean visible = enabled &&
                isMarketPriced() &&
                order != null && order.price2 > 0;
        final boolean enable2 = enabled &&
                isPriceVisible();

        UiUtils.post(new ViewTarget2
                (this, enable, visible, enable2, 0));
    }

    @Override
    public final void onDestroyView() {
        // The pad's listener is cleared and the pad dropped before the view is destroyed, so late
        // pad callbacks cannot reach this fragment and onViewCreated builds a new pad next time.
        if (numPad != null) {
            numPad.listener = null;
            numPad = null;
        }

        super.onDestroyView();
    }

    /**
     * Formats the whole-number part with AmountRAW and keeps the typed decimals exactly, so
     * partial input such as 1234.5 keeps its single decimal. Null yields an empty string; text
     * whose whole part does not parse above zero is returned unchanged.
     */
    public final String formatPriceText(String value) {
        String[] values = (value == null) ?
                null : value.split("\\.");

        if (values != null) {
            double p = (values.length > 1) ?
                    parsePrice(String.format(Locale.US,
                            "%s", values[0]), false) :
                    parsePrice(value, false);

            if (!Double.isNaN(p) && p > 0) {
                if (values.length > 1) {
                    value = String.format(Locale.US,
                            "%s.%s", ValueFormatter.formatByType
                                    (FormatType.AmountRAW, p, Integer.MIN_VALUE),
                            values[1]);
                } else {
                    value = ValueFormatter.formatByType
                            (FormatType.AmountRAW, p, Integer.MIN_VALUE);
                }
            }
        } else {
            value = null;
        }

        return (value == null) ? "" : value;
    }

    @Override
    public final void onDetach() {
        mCalled = true;
    }

    /**
     * Returns the order type used by the price helpers, or null while inputMode is 0 or when no
     * order is bound.
     */
    public final String getCurrentCode() {
        String code = null;
        switch (inputMode) {
            case 0:
                break;
            default:
                code = (order == null) ?
                        null : order.orderType;
        }

        return code;
    }

    /**
     * Moves a scaled price up or down on the instrument's grid using the quote's priceFormat. With
     * no instrument the result is NaN.
     */
    public final double roundPrice(double price, boolean up) {
        double unitPrice, closePrice;
        boolean emptyPrice;
        QuoteData2 k = this.instrument;

        if (k == null) {
            unitPrice = Double.NaN;
        } else {
            // A zero price is first replaced by the multiplier times the last price, or times the
            // close price when the last price is missing or not positive.
            emptyPrice = price == 0;
            if (emptyPrice) {
                // no price yet: start from the quote
                unitPrice = 1;
                closePrice = 0;
                if (k != null) {
                    unitPrice = k.multiplier;
                    if (!Double.isNaN(k.lastPrice) &&
                            k.lastPrice > 0) {
                        closePrice = k.lastPrice;
                    } else if (!Double.isNaN(k.closePrice)
                            && k.closePrice > 0) {
                        closePrice = k.closePrice;
                    }
                }

                price = unitPrice * closePrice;
                emptyPrice = price > 0;
            }

            if (!emptyPrice) {
                if (up) {
                    price = PriceRounder.roundUp
                            (k.priceFormat, price);
                } else {
                    price = PriceRounder.roundDown
                            (k.priceFormat, price);
                }
            }

            unitPrice = price;
        }

        return unitPrice;
    }

    @Override
    public final void onPause() {
        // Unbinds the order and the quote. setOrder and the next line both clear pendingOrn, so
        // onResume will not rebuild the order unless new data is set.
        setOrder(null);
        pendingOrn = null;
        super.onPause();
    }

    /**
     * With normalize, the parsed value is scaled by the multiplier, rounded with priceFormatKey
     * and scaled back; with multiplier 100, text 1.234 is rounded as 123.4. Without normalize the
     * raw number is returned, which is how formatPriceText uses it.
     */
    public final double parsePrice(String value,
                                   boolean normalize) {
        double multiplier = 1;
        if (instrument != null) {
            multiplier = instrument.multiplier;
        }

        double p, q;
        p = NumberParser.parseDouble(0, value, true);

        if (normalize) {
            p *= multiplier;
            q = PriceRounder.round(priceFormatKey, p);
            p = q / multiplier;
        }

        return p;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume starts with no field focused and rebuilds the row states.
        inputMode = NUMPAD_DEFAULT_MODE;
        refreshPriceButtons();

        View view = views.exchangeLabel;
        if (view != null) {
            // The exchange label is hidden only for derivatives and stock options on the classic
            // layout.
            int vp = (BaseFragment.useMxLayout ||
                    (!isDerivatives() && !isStockOpts()))
                    ? View.VISIBLE : View.GONE;
            view.setVisibility(vp);
        }

        // An order number stored by setData is turned into an order here when nothing is bound
        // yet.
        if (!StringUtils.isEmpty(pendingOrn) && order == null) {
            String orn = pendingOrn;
            boolean isD = isDerivatives();
            boolean isSto = isStockOpts();
            Order newData = orderCache.create
                    (orn, false, isD, isSto);
            setOrder(newData);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * marketType comes from BaseFragment.
     */
    public final boolean isDerivatives() {
        return marketType.equals(MarketType.Derivatives);
    }

    @Override
    public final void onDataUpdated(DataSource provider,
                                    QuoteField id) {
        // Updates are routed by the provider's type; a provider of neither type is handled only by
        // the base class.
        super.onDataUpdated(provider, id);

        if (provider instanceof QuoteData2) {
            updateInstrumentField(id, (QuoteData2) provider);
        } else if (provider instanceof Order) {
            updateOrderField(id, (Order) provider);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Both price-kind checks use getCurrentCode, so they answer for a null code while inputMode is
     * 0.
     */
    public final boolean isMarketPriced() {
        return UiUtils.isPriceDerived(getCurrentCode());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AmendOrderViews views = this.views;
        View b;

        // Click ids 0 through 13 are each used once across the fourteen buttons below, so every
        // button's listener carries a distinct number.
        b = views.price1DownButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 0));
        }
        b = views.price1UpButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 5));
        }
        b = views.price2DownButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 6));
        }
        b = views.price2UpButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 7));
        }
        b = views.price3DownButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 8));
        }
        b = views.price3UpButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 9));
        }
        b = views.qtyDownButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 10));
        }
        b = views.qtyUpButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 11));
        }

        b = views.price1Button;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 12));
        }
        b = views.price2Button;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 13));
        }
        b = views.price3Button;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 1));
        }
        b = views.qtyButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 2));
        }

        b = views.backButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 3));
        }
        b = views.confirmButton;
        if (b != null) {
            b.setOnClickListener(new ClickListener(this, 4));
        }

        // Num pad
        if (numPad == null) {
            // The pad is created once, offered only plain number-pad mode, and kept invisible
            // until setupNumPad shows it.
            numPad = ViewFactory.create();
            numPad.setAvailableModes(new ArrayList<>(Arrays.asList
                    (new NumPadMode[]{NumPadMode.NumPad})));
            numPad.setVisibility(View.INVISIBLE);
        }

        AppConfig appConfig = UiUtils.appConfig;
        // Step-button text is 3 scaled units on MX and 5 on the classic layout.
        float size = appConfig.scaleSize(BaseFragment.useMxLayout ? 3 : 5);

        StringUtils.setButtonTextSize
                (views.price1UpButton, size);
        StringUtils.setButtonTextSize
                (views.price2UpButton, size);
        StringUtils.setButtonTextSize
                (views.price3UpButton, size);

        StringUtils.setButtonTextSize
                (views.price1DownButton, size);
        StringUtils.setButtonTextSize
                (views.price2DownButton, size);
        StringUtils.setButtonTextSize
                (views.price3DownButton, size);

        StringUtils.setButtonTextSize
                (views.qtyUpButton, size);
        StringUtils.setButtonTextSize
                (views.qtyDownButton, size);

        if (BaseFragment.useMxLayout) {
            float size2 = appConfig.scaleSize(5);

            StringUtils.setButtonTextSize
                    (views.price1Button, size2);
            StringUtils.setButtonTextSize
                    (views.price2Button, size2);
            StringUtils.setButtonTextSize
                    (views.price3Button, size2);
            StringUtils.setButtonTextSize
                    (views.qtyButton, size2);
        }

        if (views.confirmButton != null) {
            // The confirm button uses 100 scaled units on MX and 5 otherwise.
            int p = appConfig.scaleSize(BaseFragment.useMxLayout ? 100 : 5);

            StringUtils.setButtonTextSize(views.confirmButton, p);
        }
    }

    public final boolean isPriceVisible() {
        return UiUtils.hasPriceLevels(getCurrentCode());
    }

    public final boolean isStockOpts() {
        return marketType.equals(MarketType.StockOpts);
    }

    /**
     * Stores the pad value in the focused field's buffer and picks the next field. price1 goes to
     * price2 for market-priced types, otherwise to the quantity; price2 goes to price3 when price
     * levels exist, otherwise to the quantity; price3 goes to the quantity; the quantity goes to
     * none. The next field's buffer is refreshed from its committed value first.
     */
    public final void applyNumPadInput(String value,
                                       Boolean putFocus) {
        // next starts at 1, so price1 on a market-priced type moves to price2 without being set
        // again.
        int next = 1;
        switch (inputMode) {
            case DEFAULT_MODE:
                price1Text = value;
                if (isMarketPriced()) {
                    price2Text = formatPrice(price2);
                } else {
                    qtyText = formatQty(quantity);
                    next = 3;
                }
                break;

            case 1:
                price2Text = value;
                if (isPriceVisible()) {
                    price3Text = formatPrice(price3);
                    next = 2;
                } else {
                    qtyText = formatQty(quantity);
                    next = 3;
                }
                break;

            case 2:
                price3Text = value;
                qtyText = formatQty(quantity);
                next = 3;
                break;

            case 3:
                qtyText = value;
                next = NUMPAD_DEFAULT_MODE;
                break;

            default:
                next = NUMPAD_DEFAULT_MODE;
                break;
        }

        // putFocus must not be null, since it is unboxed here. Typing and text changes (putFocus
        // false) hide the pad every time, as does reaching mode 4.
        if (!putFocus || next == NUMPAD_DEFAULT_MODE) {
            numPad.hide();
        }

        // move on to the next input field
        if (inputMode != next) {
            // The commit runs before the mode changes, so commitInput reads the field just edited.
            // With putFocus false the mode drops to 4 instead of moving on, and the pad is
            // reloaded only when focus moves. In mode 4, next equals the current mode, so nothing
            // is committed.
            commitInput();
            inputMode = putFocus.booleanValue() ? next : NUMPAD_DEFAULT_MODE;
            refreshPriceButtons();
            if (putFocus) {
                applyNumPadMode();
            }
        }
    }
}
