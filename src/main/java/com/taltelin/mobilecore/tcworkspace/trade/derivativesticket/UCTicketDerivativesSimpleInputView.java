/*
 * Drives a derivatives ticket input panel. The constructor inflates the layout, gathers its
 * labels, panels and buttons into ticketViews, wires seven buttons to ButtonClickListener with
 * indexes 0 to 6, and fills the field lists. Attaching posts the quantity text, the button images
 * and a refresh, and subscribes to the inherited settingsProvider for IsOrderT1; detaching removes
 * that subscription. onDataChanged routes quote, position and settings events to onQuoteUpdate,
 * onPositionUpdate and bindImages, which build display strings and post UI-thread tasks.
 * submitOrder builds an OrderRequest and hands it to the presenter.
 */
package com.taltelin.mobilecore.tcworkspace.trade.derivativesticket;

import app.action.ImageUpdateTask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.emoji2.text.n_2;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import app.model.QuoteData2;

import app.portfolio.PortfolioViews;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import settings.SettingsProvider;

import g2.BrokerListener;
import data.DataSource;

import ticket.ButtonClickListener;
import ticket.TextUpdateTask;
import ticket.TicketPresenter;

import java.util.ArrayList;
import java.util.Locale;

import l3.BaseView;

import account.Payee;

import orders.OrderRequest;

import requests.RequestedItem;

import types.QuoteField;

import tasks.RefreshTask;

public class UCTicketDerivativesSimpleInputView extends BaseView implements BrokerListener {

    // DATA

    public TicketPresenter presenter = null;
    public final PortfolioViews ticketViews = new PortfolioViews();
    public final ArrayList<QuoteField> nominalFields = new ArrayList<>();
    public final ArrayList<QuoteField> pnlFields = new ArrayList<>();

    /**
     * submitOrder returns early while this is null. The position handler also forwards it to
     * onQuoteUpdate, which ignores null.
     */
    public QuoteData2 quoteRequest = null;
    public Payee currentPosition = null;
    /**
     * Starts at 1 and is shown by updateQtyText.
     */
    public long currentQty = 1;
    public Boolean isSymbolSet = false;
    public Boolean isBuyMode = false;
    /**
     * Set by onQuoteUpdate. It is true only when a positive, non-NaN multiplier was found.
     */
    public Boolean isPriceReserved = false;

    public UCTicketDerivativesSimpleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String mInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) context.getSystemService(mInflater);
        View view = li.inflate(LayoutRes.ticket_derivatives_simple_in_vc, this, true);

        // local fields
        ticketViews.lblCapAvgPrice = view.findViewById(ViewIds.lblCap_AvgPrice);
        ticketViews.lblCapProfit = view.findViewById(ViewIds.lblCap_Profit);
        ticketViews.lblCapMultiplier = view.findViewById(ViewIds.lblCap_Multiplier);
        ticketViews.lblValAvgPrice = view.findViewById(ViewIds.lblVal_AvgPrice);
        ticketViews.lblValProfit = view.findViewById(ViewIds.lblVal_Profit);
        ticketViews.lblValQty = view.findViewById(ViewIds.lblVal_Qty);
        ticketViews.lblValMultiplier = view.findViewById(ViewIds.lblVal_Multiplier);

        ticketViews.panelBalance = view.findViewById(ViewIds.viewPanelBalance);
        ticketViews.panelInvert = view.findViewById(ViewIds.viewPanelInvert);
        ticketViews.panelQty = view.findViewById(ViewIds.viewPanelQty);

        // buttons
        ticketViews.btnBuy = view.findViewById(ViewIds.btn_Buy);
        ticketViews.btnSell = view.findViewById(ViewIds.btn_Sell);
        ticketViews.btnQtyDown = view.findViewById(ViewIds.btn_QtyDw);
        ticketViews.btnQtyUp = view.findViewById(ViewIds.btn_QtyUp);
        ticketViews.btnBalance = view.findViewById(ViewIds.btn_Balance);
        ticketViews.btnInvert = view.findViewById(ViewIds.btn_Invert);

        // permanent extra stuff
        ticketViews.containerExtra = view.findViewById(ViewIds.container_Extra);
        ticketViews.containerMultiplier = view.findViewById(ViewIds.container_Multiplier);
        ticketViews.btnOrderT1 = view.findViewById(ViewIds.btn_OrderT1);

        // Each button gets a listener holding this view and its own index from 0 to 6. A button
        // missing from the layout gets no listener.
        if (ticketViews.btnBuy != null) ticketViews.btnBuy.setOnClickListener(new ButtonClickListener(this, 0));
        if (ticketViews.btnSell != null) ticketViews.btnSell.setOnClickListener(new ButtonClickListener(this, 1));
        if (ticketViews.btnQtyDown != null) ticketViews.btnQtyDown.setOnClickListener(new ButtonClickListener(this, 2));
        if (ticketViews.btnQtyUp != null) ticketViews.btnQtyUp.setOnClickListener(new ButtonClickListener(this, 3));
        if (ticketViews.btnBalance != null) ticketViews.btnBalance.setOnClickListener(new ButtonClickListener(this, 4));
        if (ticketViews.btnInvert != null) ticketViews.btnInvert.setOnClickListener(new ButtonClickListener(this, 5));
        if (ticketViews.btnOrderT1 != null) ticketViews.btnOrderT1.setOnClickListener(new ButtonClickListener(this, 6));

        // pre-start actions
        this.initNominalFields();
        this.initPnlFields();
    }

    public final void bindImages() {

        // Normal and highlighted images are chosen by the orderT1Enabled setting, resolved to
        // resource ids, and posted through ImageUpdateTask code 8.
        final int imgRes_0 =
                (settingsProvider.orderT1Enabled) ?
                        ColorRes.IMG_BTN_CLICK_ENABLE_N :
                        ColorRes.IMG_BTN_CLICK_DISABLE_N;
        final int imgRes_1 =
                (settingsProvider.orderT1Enabled) ?
                        ColorRes.IMG_BTN_CLICK_ENABLE_H :
                        ColorRes.IMG_BTN_CLICK_DISABLE_H;

        // selector buttons
        int pressID = UiUtils.resolveResId(imgRes_0);
        int unpressID = UiUtils.resolveResId(imgRes_1);
        UiUtils.runOnUiThread(new ImageUpdateTask(this, pressID, unpressID, 8));
    }

    public final void updateQtyText() {
        // Locale.US keeps the digits ASCII whatever the device locale, so 12 becomes "12". The
        // text is posted to slot 0.
        final String qtyText = String.format(Locale.US, "%d", this.currentQty);
        UiUtils.runOnUiThread(new TextUpdateTask(this, qtyText, 0));
    }

    public final void refreshPanels() {
        // A null position is replaced by an empty Payee so onPositionUpdate does not return early.
        // Each pnl field is then dispatched in order while the list is locked.
        Payee position = (this.currentPosition != null) ?
                this.currentPosition :
                new Payee(null, null);
        synchronized (pnlFields) {
            for (QuoteField field : pnlFields) this.onPositionUpdate(field, position);
        }
    }

    // ACTIONS AND EVENTS

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // binds

        this.updateQtyText();
        this.bindImages();
        // Posts RefreshTask code 4, the same refresh the quote and position handlers post.
        UiUtils.runOnUiThread(new RefreshTask(this, true, this, 4));

        // listeners

        settingsProvider.addListener(this, QuoteField.IsOrderT1);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        settingsProvider.removeFieldListener(this, QuoteField.IsOrderT1);
    }

    public final void initNominalFields() {
        // calculate all fields that can affect the Nominal value
        synchronized (nominalFields) {
            // Clearing first means a repeated call does not add duplicate fields.
            if (nominalFields.size() > 0) nominalFields.clear();
            nominalFields.add(QuoteField.Nominal);
            nominalFields.add(QuoteField.Symbol);
        }
    }

    public final void initPnlFields() {
        synchronized (pnlFields) {
            if (pnlFields.size() > 0) pnlFields.clear();
            pnlFields.add(QuoteField.AvgPrice);
            pnlFields.add(QuoteField.NetQty);
            pnlFields.add(QuoteField.UnrealizedPL);
        }
    }

    public final void submitOrder(boolean isBuy, double price, long finalQty, short expDays) {
        // Returns without building an order until a quote is set.
        if ((this.quoteRequest == null)) return;

        OrderRequest orderRequest = new OrderRequest(null);

        // The order type is always "MTL", and price and quantity come in from the caller.
        orderRequest.orderType = "MTL";
        orderRequest.isBuy = isBuy;
        orderRequest.price = price;
        orderRequest.quantity = finalQty;
        orderRequest.symbol = this.quoteRequest.symbol;
        // Short.MIN_VALUE means no expiry was given, so expiryDays is left at its default.
        if (expDays != Short.MIN_VALUE) orderRequest.expiryDays = expDays;

        if (this.presenter != null)
        {
            this.presenter.pendingOrder = orderRequest;
            // When a presenter exists, the symbol taken from quoteRequest is replaced by the
            // presenter's quote symbol, or by null if it has no quote.
            orderRequest.symbol = (this.presenter.quote != null) ? this.presenter.quote.symbol : null;
            orderRequest.accountNo = this.presenter.accountNo;
            orderRequest.isOrderT1 = this.presenter.settings.orderT1Enabled;
            // Busy is set before sending. It is reset only when sendOrder returns false, so a
            // successful send leaves the busy state for other code to clear.
            this.presenter.setBusy(true);

            if (!this.presenter.sendOrder(this.presenter.pendingOrder)) this.presenter.setBusy(false);
        }
    }

    public final void onQuoteUpdate(final QuoteField field, final QuoteData2 quote) {
        // A None field or a null quote is ignored.
        if ((field == QuoteField.None) || (quote == null)) return;

        // dispatch on the ordinal of the field
        switch (field.ordinal()) {
            case 188:
            {
                String grossNetText = "";

                RequestedItem pendingRequest = null;

                String quoteSymbol = quote.symbol;
                // Buy mode looks the symbol up in buySideItems. Otherwise the lookup is made in
                // sellSideItems only when a symbol is set, and with no match no request is used.
                if (this.isBuyMode) {
                    if (settingsProvider.buySideItems.containsKey(quoteSymbol))
                        pendingRequest = (RequestedItem) settingsProvider.buySideItems.get(quoteSymbol);

                } else if (this.isSymbolSet) {
                    if (settingsProvider.sellSideItems.containsKey(quoteSymbol))
                        pendingRequest = (RequestedItem) settingsProvider.sellSideItems.get(quoteSymbol);
                }

                Double mJsonPrice = null;

                // get multiplier to show
                if (pendingRequest != null) mJsonPrice = pendingRequest.multiplier;

                // For example, a multiplier of 2.5 sets the flag and is formatted as a ticket
                // price. A value of 0, a negative value or NaN clears the flag and leaves the
                // label empty.
                this.isPriceReserved = (pendingRequest == null) || (Double.isNaN(mJsonPrice)) || (mJsonPrice <= 0) ? false : true;

                if (this.isPriceReserved)
                    grossNetText = ValueFormatter.formatByType(FormatType.TicketPrice, mJsonPrice, Integer.MIN_VALUE);

                // The label is set directly here rather than through a posted task, and a refresh
                // is posted afterwards.
                setLabelText((TextView) this.ticketViews.lblValMultiplier, grossNetText);
                UiUtils.runOnUiThread(new RefreshTask(this, true, this, 4));

                break;
            }

            case 227: {
                // Re-dispatches the unrealized P&L for the current position. A null position is
                // ignored there.
                this.onPositionUpdate(QuoteField.UnrealizedPL, this.currentPosition);
                break;
            }

            default: {
                break;
            }
        }
    }

    public final void onPositionUpdate(final QuoteField field, final Payee payee) {
        // A None field or a null payee is ignored.
        if ((field == QuoteField.None) || (payee == null)) return;

        // dispatch on the ordinal of the field
        switch (field.ordinal()) {
            case 616: {
                UiUtils.runOnUiThread(new RefreshTask(this, true, this, 4));
                // After posting a refresh, the same payee is dispatched again as AvgPrice.
                this.onPositionUpdate(QuoteField.AvgPrice, payee); // forwarded!
                break;
            }

            case 237: {
                String nominalText = "";

                // The text is valid only when netQty is not Long.MIN_VALUE and averageCost is not
                // NaN. Netting 3 at 101.5 gives text of the form quantity@cost, and otherwise an
                // empty string is posted to slot 1, clearing the label.
                boolean isValid = (payee.netQty == Long.MIN_VALUE) || (Double.isNaN(payee.averageCost)) ? false : true;
                if (isValid) nominalText = String.format(Locale.US, "%s@%s",
                        ValueFormatter.formatByType(FormatType.FormatQty, payee.netQty, Integer.MIN_VALUE),
                        ValueFormatter.formatByType(FormatType.Nominal, payee.averageCost, Integer.MIN_VALUE));

                UiUtils.runOnUiThread(new TextUpdateTask(this, nominalText, 1));
                // Then re-runs the quote handler with the Nominal field and the stored
                // quoteRequest.
                this.onQuoteUpdate(QuoteField.Nominal, this.quoteRequest); // forwarded!
                break;
            }

            case 541: {
                // The unrealized P&L is formatted as a cash amount and posted with the payee
                // through a task built with code 9.
                String pnlText = ValueFormatter.formatByType(FormatType.FormatCashAmount, payee.unrealizedPL, Integer.MIN_VALUE);

                UiUtils.runOnUiThread(new n_2(this, pnlText, payee, 9));
                break;
            }
        }
    }

    // ACTIONS AND EVENTS / DataRequest

    @Override
    public final void onDataChanged(final DataSource dataSource, final QuoteField field) {
        // Sources are routed by type. A settings source triggers bindImages only for the IsOrderT1
        // field.
        if (dataSource instanceof QuoteData2) {
            this.onQuoteUpdate(field, (QuoteData2) dataSource);
        } else if (dataSource instanceof Payee) {
            this.onPositionUpdate(field, (Payee) dataSource);
        } else if ((dataSource instanceof SettingsProvider) && field.equals(QuoteField.IsOrderT1)) {
            bindImages();
        }
    }
}
