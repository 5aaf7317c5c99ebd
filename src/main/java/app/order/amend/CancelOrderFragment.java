/*
 * Shows one existing order on a cancel-order screen, filling the labels from an Order and its
 * quote and keeping them current while the screen is up. Input arrives through setData/applyData
 * as either an Order or a key string; a key is stored in pendingKey and resolved through
 * OrderFactory, right away in multi-panel use or in onResume otherwise. setOrder attaches the
 * fragment as a listener to the order for the fields in orderFields, then looks up the matching
 * quote and hands it to setStockInfo, which listens for the fields in nameFields. Later changes
 * come back through onDataChanged, which routes Order updates to updateOrderField and quote
 * updates to updateStockField. onDestroyView detaches both listeners through setOrder(null).
 */
package app.order.amend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

import util.StringUtils;
import config.AppConfig;
import settings.SettingsProvider;
import data.DataSource;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import message.AccountMessage;
import message.Event;

import lang.Language;

import app.ui.ViewTaskRunnable;

import rootui.LabelUpdater;

import broker.BrokerInfo;

import app.model.QuoteData2;


import o2.Order;

import types.MarketType;
import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;
import types.ScreenId;
import types.Theme;

import base.BaseFragment;

import actions.ActionType;
import protocol.ActionKind;

public class CancelOrderFragment extends BaseFragment {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Holds every bound child view; the entries are filled in onCreateView, and each one may be
     * null when the inflated layout lacks that id, which is why every later use checks for null
     * first.
     */
    public final CancelOrderViews views;
    
    /**
     * Field subscription lists handed to addListener; setOrder and setStockInfo also iterate them
     * to push an initial value for every field, so their contents decide which labels get filled
     * at all.
     */
    public final ArrayList<QuoteField> nameFields, orderFields; 

    /**
     * Order key still waiting to be resolved; it is non-null only between applyData receiving a
     * String and the next setOrder call, which clears it.
     */
    public String pendingKey;
    public QuoteData2 stockInfo;
    public Order order;

    public CancelOrderFragment() {
        this.screenId = ScreenId.CancelOrder;

        this.views = new CancelOrderViews(0);
        this.nameFields = new ArrayList<>();
        this.orderFields = new ArrayList<>();

        this.pendingKey = null;
        this.stockInfo = null;
        this.order = null;

        // Both lists are built here so they are non-empty even before any order is attached.
        initNameFields();
        initOrderFields();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity)context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // altStyle picks between two layouts whose view sets differ, hence the null checks on
        // every view found below.
        View v = inflater.inflate(altStyle ? LayoutRes.mx_cancel_order_view_ctrl: LayoutRes.tc_cancel_order_view_ctrl, container, false);
        
        // Root view kept in the shared binding so applyColors can paint the whole screen
        // background.
        this.viewBinding.c = (ViewGroup)v;
        this.views.lblTitle = v.findViewById(ViewIds.lbl_Title);
        this.views.imgTitleTop  = v.findViewById(ViewIds.imgTitleTop);
        this.views.viewTitle  = v.findViewById(ViewIds.viewTitle);
        this.views.btnBack   = v.findViewById(ViewIds.btn_Back);

        this.views.lblCapOrn  = v.findViewById(ViewIds.lblCap_ORN);
        this.views.lblOrderName  = v.findViewById(ViewIds.lbl_OrderName);
        this.views.lblName  = v.findViewById(ViewIds.lbl_Name);
        this.views.lblSymbol  = v.findViewById(ViewIds.lbl_Symbol);
        this.views.lblExchg  = v.findViewById(ViewIds.lbl_Exchg);
        this.views.btnConfirm  = v.findViewById(ViewIds.btn_Confirm);

        this.views.lblCapStatus  = v.findViewById(ViewIds.lblCap_Status);
        this.views.lblValStatus  = v.findViewById(ViewIds.lblVal_Status);
        this.views.lblCapOrderType  = v.findViewById(ViewIds.lblCap_OrderType);
        this.views.lblValOrderType  = v.findViewById(ViewIds.lblVal_OrderType);
        this.views.lblCapValidity  = v.findViewById(ViewIds.lblCap_Validity);
        this.views.lblValValidity  = v.findViewById(ViewIds.lblVal_Validity);
        this.views.lblCapPrice1  = v.findViewById(ViewIds.lblCap_Price1);
        this.views.lblValPrice1  = v.findViewById(ViewIds.lblVal_Price1);
        this.views.lblCapPrice2  = v.findViewById(ViewIds.lblCap_Price2);
        this.views.lblValPrice2  = v.findViewById(ViewIds.lblVal_Price2);
        this.views.lblCapPrice3  = v.findViewById(ViewIds.lblCap_Price3);
        this.views.lblValPrice3  = v.findViewById(ViewIds.lblVal_Price3);
        this.views.lblCapQty  = v.findViewById(ViewIds.lblCap_Qty);
        this.views.lblValQty  = v.findViewById(ViewIds.lblVal_Qty);

        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // Both buttons share one listener class; the trailing integer tells the listener which
        // button fired.
        if(this.views.btnBack != null) {
            ((CustImageButton) this.views.btnBack).setOnClickListener(new ButtonClickListener(this, 0));
        }

        if(this.views.btnConfirm != null) {
            ((Button) this.views.btnConfirm).setOnClickListener(new ButtonClickListener(this, 1));
        }
        
        // The corner radius is 100 units in the alternate style and 15 otherwise, converted to
        // pixels for the current display before being applied.
        if(this.views.btnConfirm != null) {
            int         fontSite = altStyle ? 100 : 15;
            int pixels = UiUtils.metrics.toPixels(fontSite);
            StringUtils.setCornerRadius((Button) this.views.btnConfirm, pixels);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The exchange label is hidden only in the standard style for derivatives and stock-option
        // markets; in the alternate style it always shows.
        if (this.views.lblExchg != null) {
            this.views.lblExchg.setVisibility(
                    altStyle || !(isDerivatives() || isStockOptions()) ? View.VISIBLE: View.GONE);
        }

        // A key stored by applyData without multi-panel mode is resolved here; the order == null
        // test stops a second lookup when an order is already attached.
        if (!StringUtils.isNullOrEmpty(this.pendingKey) && this.order == null) {
            String str = this.pendingKey;
            setOrder(OrderFactory.getOrder(str, false, isDerivatives(), isStockOptions()));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        mCalled=true;
    }

    @Override
    public final void onDestroyView() {
        // Detaches the fragment from the current order and quote before the views go away, so
        // later data changes stop reaching views that no longer exist.
        setOrder(null);
        this.pendingKey = null;
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        mCalled=true;
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final void onDataChanged(DataSource ds, QuoteField fld) {
        super.onDataChanged(ds, fld);

        if (ds instanceof QuoteData2) {
            updateStockField(fld, (QuoteData2) ds);

        } else if (ds instanceof Order) {
            updateOrderField(fld, (Order) ds);
        }
    }

    @Override
    public final void applyColors(Theme theme) {
        super.applyColors(theme);

        if (this.viewBinding.c != null) {
            ((ViewGroup) this.viewBinding.c).setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        }

        if (this.views.viewTitle != null) {
            if (altStyle) {
                this.views.viewTitle.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOP));
            } else {
                this.views.viewTitle.setBackgroundResource(UiUtils.getResourceId(ColorRes.IMG_BG_TITLE));
            }
        }

        if (this.views.imgTitleTop  != null) {((ImageView) this.views.imgTitleTop).setImageResource(UiUtils.getResourceId(ColorRes.IMG_BG_TITLE_TOP));}
        if (this.views.btnBack != null) {((CustImageButton) this.views.btnBack).setImageResource(UiUtils.getResourceId(ColorRes.IMG_BTN_BACK));}

        int bgColorText_too   = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_TOP);
        int fgColorText_value = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        // In the alternate style the symbol line uses the same colour as the values instead of the
        // separate sub-value colour.
        int fgColorText_sub   = altStyle ? fgColorText_value : UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB);

        if (this.views.lblTitle != null) { this.views.lblTitle.setTextColor(bgColorText_too);}

        if (this.views.lblCapOrn != null) {this.views.lblCapOrn.setTextColor(fgColorText_value);}
        if (this.views.lblOrderName != null) {this.views.lblOrderName.setTextColor(fgColorText_value);}
        if (this.views.lblName != null) {this.views.lblName.setTextColor(fgColorText_value);}
        if (this.views.lblSymbol != null) {this.views.lblSymbol.setTextColor(fgColorText_sub);}

        if (this.views.lblCapStatus != null) {this.views.lblCapStatus.setTextColor(fgColorText_value);}

        //Left Cap
        if (this.views.lblCapOrderType != null) {this.views.lblCapOrderType.setTextColor(fgColorText_value);}
        if (this.views.lblCapValidity != null) {this.views.lblCapValidity.setTextColor(fgColorText_value);}
        if (this.views.lblCapPrice1 != null) {this.views.lblCapPrice1.setTextColor(fgColorText_value);}
        if (this.views.lblCapPrice2 != null) {this.views.lblCapPrice2.setTextColor(fgColorText_value);}
        if (this.views.lblCapPrice3 != null) {this.views.lblCapPrice3.setTextColor(fgColorText_value);}
        if (this.views.lblCapQty != null) {this.views.lblCapQty.setTextColor(fgColorText_value);}

        if (this.views.lblOrderName != null) {this.views.lblOrderName.setTextColor(fgColorText_value);}

        //Right Value
        if (this.views.lblValOrderType != null) {this.views.lblValOrderType.setTextColor(fgColorText_value);}
        if (this.views.lblValValidity != null) {this.views.lblValValidity.setTextColor(fgColorText_value);}
        if (this.views.lblValPrice1 != null) {this.views.lblValPrice1.setTextColor(fgColorText_value);}

        //Price and Qty
        if (this.views.lblValPrice2 != null) {this.views.lblValPrice2.setTextColor(fgColorText_value);}
        if (this.views.lblValPrice3 != null) {this.views.lblValPrice3.setTextColor(fgColorText_value);}
        if (this.views.lblValQty != null) {this.views.lblValQty.setTextColor(fgColorText_value);}
    }

    @Override
    public final void applyFontSize(float fs) {
        // Sizes come from dimension resources; most labels use the medium size, while the title
        // and the confirm button use the extra-large one.
        float fontsize_middle = UiUtils.getDimension(DimenRes.fontsize_medium);
        float fontsize_title  = UiUtils.getDimension(DimenRes.fontsize_x_large);

        if(views.lblTitle != null) {
            ViewUtils.setFontSize(views.lblTitle, fontsize_title,true);
        }

        if(views.lblCapOrn != null) ViewUtils.setFontSize(views.lblCapOrn, fontsize_middle,true);

        if(views.lblOrderName != null) {
            // The order-number label is medium in the alternate style and large otherwise, and the
            // exchange label is extra-extra-small in the alternate style and medium otherwise.
            float fontSize = altStyle ? fontsize_middle : UiUtils.getDimension(DimenRes.fontsize_large);
            ViewUtils.setFontSize(views.lblOrderName, fontSize,true);
        }

        if(views.lblExchg != null) {
            float fontSize = altStyle ? UiUtils.getDimension(DimenRes.fontsize_xx_small) : fontsize_middle;
            ViewUtils.setFontSize(views.lblExchg, fontSize,true);
        }
        if(views.lblName != null) ViewUtils.setFontSize(views.lblName, fontsize_middle,true);
        if(views.lblSymbol != null) ViewUtils.setFontSize(views.lblSymbol, fontsize_middle,true);

        if(views.lblCapStatus != null)  ViewUtils.setFontSize(views.lblCapStatus,  fontsize_middle,true);
        if(views.lblValStatus != null) ViewUtils.setFontSize(views.lblValStatus, fontsize_middle,true);
                          
        if(views.lblCapPrice1 != null) ViewUtils.setFontSize(views.lblCapPrice1,  fontsize_middle,true);
        if(views.lblValPrice1 != null) ViewUtils.setFontSize(views.lblValPrice1, fontsize_middle,true);
        if(views.lblCapPrice2 != null)  ViewUtils.setFontSize(views.lblCapPrice2,  fontsize_middle,true);
        if(views.lblValPrice2 != null) ViewUtils.setFontSize(views.lblValPrice2, fontsize_middle,true);
        if(views.lblCapPrice3 != null)  ViewUtils.setFontSize(views.lblCapPrice3,  fontsize_middle,true);
        if(views.lblValPrice3 != null) ViewUtils.setFontSize(views.lblValPrice3, fontsize_middle,true);
        if(views.lblCapQty != null)  ViewUtils.setFontSize(views.lblCapQty,  fontsize_middle,true);
        if(views.lblValQty != null) ViewUtils.setFontSize(views.lblValQty, fontsize_middle,true);
                          
        if(views.lblCapOrderType != null)  ViewUtils.setFontSize(views.lblCapOrderType,  fontsize_middle,true);
        if(views.lblValOrderType != null) ViewUtils.setFontSize(views.lblValOrderType, fontsize_middle,true);
        if(views.lblCapValidity != null)  ViewUtils.setFontSize(views.lblCapValidity,  fontsize_middle,true);
        if(views.lblValValidity != null)  ViewUtils.setFontSize(views.lblValValidity,  fontsize_middle,true);
        if(views.btnConfirm != null) ViewUtils.setFontSize((Button) views.btnConfirm,  fontsize_title,true);

    }

    @Override
    public final void updateLabels(Language lang) {
        updateBaseLabels();

        // Only fixed captions are set here; the price and quantity captions depend on the order
        // and are written by updateOrderField and updatePrice1.
        if(this.views.lblTitle != null) {this.views.lblTitle.setText(UiUtils.getString(StringRes.TT_CANCEL_ORDER));}

        if(this.views.lblCapOrderType != null) {this.views.lblCapOrderType.setText(UiUtils.getString(StringRes.LBL_ORDER_TYPE));}
        if(this.views.lblCapValidity != null) {this.views.lblCapValidity.setText(UiUtils.getString(StringRes.LBL_VALIDITY));}
        if(this.views.lblCapStatus != null) this.views.lblCapStatus.setText(UiUtils.getString(StringRes.LBL_STATUS));
        if(this.views.lblCapOrn != null) this.views.lblCapOrn.setText(UiUtils.getString(StringRes.LBL_ORN));
    }

    @Override
    public final void setData(Object obj) {
        // Single-panel entry point: a String key is only stored here and is loaded later in
        // onResume.
        applyData(obj, false);
    }

    @Override
    public final void applyData(Object obj, boolean formMultiPanel) {
        // Null and unknown object types are ignored and leave the current order in place.
        if (obj == null) {
            return;
        } else if (obj instanceof String) {
            this.pendingKey = (String)obj;
            // In multi-panel use the order is resolved at once; setOrder then clears pendingKey
            // again, so onResume will not look it up a second time.
            if (formMultiPanel) {
                setOrder(OrderFactory.getOrder(this.pendingKey, false, isDerivatives(), isStockOptions()));
            }

        } else if (obj instanceof Order) {
            setOrder((Order)obj);
            return;

        } else {
            return;
        }
    }

    @Override
    public final void onAsyncTaskEvent(Event event) {
        // The event is cast to AccountMessage without a check, so events of any other type reach a
        // ClassCastException here.
        AccountMessage msg = (AccountMessage) event;
        ActionType aty = ActionType.CancelOrder;
        // A message whose action type is CancelOrder is treated as ActionKind.CancelOrder whatever
        // its own actionKind holds; any other message keeps its own kind.
        ActionKind kind = msg.actionType == aty ? ActionKind.CancelOrder: msg.actionKind;
        // Only the kind at ordinal 5 ends the wait: the progress display is hidden and a view task
        // with code 21 is posted to the UI thread.
        if (kind.ordinal() == 5) {
            showProgress(false);
            UiUtils.runOnUiThread(new ViewTaskRunnable(21, this));
        }
    }

    public final void initNameFields() {
        // Locks the list so a rebuild does not overlap the iteration in setStockInfo, which locks
        // the same list; clearing first means repeated calls never add LongName twice.
        synchronized (this.nameFields) {
            if(this.nameFields.size() > 0)
                this.nameFields.clear();
            
            this.nameFields.add(QuoteField.LongName);
        }   
    }
    
    
    public final void initOrderFields() {
        // Same clear-then-add rule as initNameFields; the order of entries is also the order in
        // which setOrder pushes initial values into the labels.
        synchronized (this.orderFields) {
            if(this.orderFields.size() > 0)
                this.orderFields.clear();

            this.orderFields.add(QuoteField.StockCode);
            this.orderFields.add(QuoteField.Market);

            this.orderFields.add(QuoteField.ORN);
            this.orderFields.add(QuoteField.BSType);
            this.orderFields.add(QuoteField.OrderType);
            this.orderFields.add(QuoteField.Validity);
            this.orderFields.add(QuoteField.IsOrderT1);
            this.orderFields.add(QuoteField.Status);

            this.orderFields.add(QuoteField.Qty);

            this.orderFields.add(QuoteField.Price);
            this.orderFields.add(QuoteField.LimitPrice);
            this.orderFields.add(QuoteField.TriggerPrice);
            this.orderFields.add(QuoteField.Currency);
            this.orderFields.add(QuoteField.IsAllowAmendOrCancel);
        }
    }

    public final void setOrder(Order order){
        // Clearing the key first means any explicit order, including null, cancels a lookup still
        // pending for onResume.
        this.pendingKey = null;
        // The old order is detached before the new one is attached so one fragment never listens
        // to two orders at once.
        if (this.order != null) {
            this.order.removeListener(this);
            this.order = null;
        }

        if (order != null) {
            this.order = order;
            initOrderFields();
            this.order.addListener(this, this.orderFields);
        }

        // Without an order a blank Order(null) is pushed through every field, which resets the
        // labels instead of leaving the previous order's values showing.
        Order usedOrder = this.order != null ? this.order : new Order(null);

        synchronized (this.orderFields) {
            for (final QuoteField fld: this.orderFields) {
                updateOrderField(fld, usedOrder);
            }
        }

        String stockCode = null;
        if (this.order != null) {
            // Derivatives and stock options use the raw stock code; other markets build a quote
            // code from the code and market through toQuoteCode with argument 2. With no order the
            // code stays null and that null is passed to getQuote.
            stockCode = isDerivatives() || isStockOptions() ? this.order.stockCode : UiUtils.toQuoteCode(this.order.stockCode, this.order.market, 2);
        }
        setStockInfo(quoteStore.getQuote(stockCode,true));
    }

    /**
     * Same detach-then-attach rule as setOrder, applied to the quote. Passing null clears the name
     * label through a blank QuoteData2.
     */
    public final void setStockInfo(QuoteData2 stockInfo) {
        if (this.stockInfo != null) {
            this.stockInfo.removeListener(this);
            this.stockInfo = null;
        }
        if (stockInfo    != null) {
            this.stockInfo = stockInfo;
            initNameFields();
            this.stockInfo.addListener(this, this.nameFields);
        }

        // A blank QuoteData2 stands in when no quote is attached so the name label is still
        // refreshed.
        QuoteData2 usedInfo = this.stockInfo != null ? this.stockInfo : new QuoteData2(null);

        synchronized (this.nameFields) {
            for (final QuoteField fld: this.nameFields) {
                updateStockField(fld, usedInfo);
            }
        }
    }

    public final void updateOrderField(QuoteField fld, Order order) {
        // Values are read from the order passed in, but the order-type tests below read
        // this.order, so during the blank-order pass in setOrder those tests receive a null type.
        if(order == null || fld.equals(QuoteField.None))
            return;

        String txt = "";
        // dispatch on the field's position in QuoteField
        switch (fld.ordinal()) {
            case 190: {
                // Fills the first price value: market-type orders show the market-price caption;
                // otherwise the price shows only when it is neither NaN nor 0, so a price of 0
                // leaves the label empty.
                if (UiUtils.isMarketOrder(this.order != null ? this.order.orderType : null)) {
                    txt = UiUtils.getString(StringRes.LBL_MARKET_PRICE);
                } else if (!Double.isNaN(order.price) && order.price != 0) {
                    txt = ValueFormatter.format(FormatType.Price, order.price, Integer.MIN_VALUE);
                }
                setLabelText( views.lblValPrice1, txt);
                return;
            }

            // Fills the exchange label only while no quote is attached. In the alternate style a
            // derivative or stock-option order is shown as Local instead of its own market.
            case 208: {
                if(this.stockInfo == null){
                    final OrderLocation ord = order.market;
                    OrderLocation       loc = (altStyle && (isDerivatives() || isStockOptions())) ? OrderLocation.Local : ord;
                    final String        val = ValueFormatter.exchangeText(loc, true);
                    setStyledText( views.lblExchg, val, StyleKind.Exchange, loc);

                }
                return;
            }

            // Passes whether the side is Buy to a UI-thread runnable in mode 0, which updates the
            // view state for that side.
            case 491: {
                final boolean             isBuy = order.side == OrderSide.Buy;
                final Runnable runnable = new ViewStateRunnable(this, isBuy, 0);
                UiUtils.runOnUiThread(runnable);

                return;
            }

            case 489: {
                // The standard style prefixes the order number with the ORN caption, a colon and a
                // CR LF line break, so it spans two lines; the alternate style shows the bare
                // number.
                final String sText = (altStyle) ? order.orn : String.format("%s:\r\n%s", UiUtils.getString(StringRes.LBL_ORN), order.orn);
                setLabelText((views.lblOrderName), sText);

                return;
            }

            case 525: {
                final String val = ValueFormatter.formatText(FormatType.FormatSymbol, order.stockCode);
                setLabelText(this.views.lblSymbol, val);

                return;
            }

            case 827: {
                // The limit price is shown only for limit order types and the trigger price below
                // only for stop types; for any other type the label is set to the empty string.
                if (UiUtils.isLimitOrder(this.order != null ? this.order.orderType : null)) {
                    txt = ValueFormatter.format(FormatType.Price, order.limitPrice, Integer.MIN_VALUE);
                }
                setLabelText(views.lblValPrice2, txt);
                return;
            }

            case 828: {
                if (UiUtils.isStopOrder(this.order != null ? this.order.orderType : null)) {
                    txt = ValueFormatter.format(FormatType.Price, order.triggerPrice, Integer.MIN_VALUE);
                }
                setLabelText(views.lblValPrice3, txt);
                return;
            }

            case 526: {
                String orderType     = order.orderType;
                // Order-type text comes from settings in the app language for ordinary stocks and
                // from ValueFormatter for derivatives and stock options; an empty result falls
                // back to the limit-order caption.
                if (!isDerivatives() && !isStockOptions()){
                    final Language lang = appConfig.language;
                    orderType = settingsProvider.getOrderTypeText(lang, orderType);
                }else{
                    orderType = ValueFormatter.orderTypeText(orderType);
                }
                if (StringUtils.isNullOrEmpty(orderType)) {
                    orderType = UiUtils.getString(StringRes.LBL_OT_LO);
                }
                setLabelText( this.views.lblValOrderType, orderType);
                // A change of order type changes the captions of all three price rows, so they are
                // rewritten here along with the value label.
                updatePrice1();

                orderType  = this.order != null ? this.order.orderType: null;
                final String price2 = ValueFormatter.price2Caption(orderType, this.order != null ? this.order.side: OrderSide.None);
                setLabelText( this.views.lblCapPrice2, price2);

                orderType  = this.order != null ? this.order.orderType: null;
                final String price3 = ValueFormatter.price3Caption(orderType);
                setLabelText(this.views.lblCapPrice3, price3);

                final boolean isLimit       = UiUtils.isLimitOrder(this.order != null ? this.order.orderType : null);
                final boolean isStopLimt = UiUtils.isStopOrder(this.order != null ? this.order.orderType : null);
                // The limit and stop flags are posted together to the UI thread in mode 1 so the
                // price rows can be shown or hidden to match the type.
                final Runnable runnable = new ViewTarget(this, isLimit, isStopLimt, 1);
                UiUtils.runOnUiThread(runnable);

                return;
            }

            // Two different fields both rebuild the whole validity text. An order valid today
            // shows the today caption, any other date is formatted; "(T+1)" is appended only for
            // derivative or stock-option orders flagged orderT1. For example, such an order dated
            // today gives the today caption followed by "(T+1)".
            case 501:
            case 875: {
                final Date date = order.validityDate;
                final String dateText = StringUtils.isToday(date) ? UiUtils.getString(StringRes.LBL_TODAY) : ValueFormatter.formatDate(FormatType.Date, date);
                final String t1Text = (isDerivatives() || isStockOptions()) && order.orderT1 ? "(T+1)" : txt;
                setLabelText( this.views.lblValValidity, String.format(Locale.US, "%s%s", dateText, t1Text));
                return;
            }

            case 508: {
                // Whether amend or cancel is allowed goes to the same runnable as the side flag
                // but in mode 1.
                final boolean allow = order.allowAmend;
                UiUtils.runOnUiThread(new ViewStateRunnable(this, allow, 1));
                return;
            }

            case 532:
            {
                // Derivatives and stock options count contracts rather than shares, so the
                // quantity caption changes with the market.
                final String name = UiUtils.getString(isDerivatives() || isStockOptions() ? StringRes.LBL_NUM_OF_CONTRACT: StringRes.LBL_QTY);
                setLabelText(this.views.lblCapQty, name);
                setLabelText(this.views.lblValQty, ValueFormatter.format(FormatType.FormatQty, order.qty, Integer.MIN_VALUE));

                return;
            }

            case 746: {
                // Only the first price caption depends on this field, so just that caption is
                // rebuilt.
                updatePrice1();

                return;
            }

            case 494:
            case 495: {
                // Both status fields share one path; the field equal to StatusDetail reads
                // statusDetail, and the other reads status, before the text and status are posted
                // to the UI thread.
                final OrderStatus status = fld == QuoteField.StatusDetail ? order.statusDetail : order.status;
                final String statusText = ValueFormatter.statusText(status);
                final Runnable runnable = new LabelUpdater(this, statusText, status, order, 3);
                UiUtils.runOnUiThread(runnable);
                return;
            }

            default:
                return;
        }
    }

    public final void updatePrice1() {
        final String orderType = this.order != null ? this.order.orderType: null;
        final String price1Title = ValueFormatter.price1Caption(orderType);
        String       numOfDatePrefix = "";

        // The currency suffix is added only when the order has a non-empty currency; for example,
        // if price1Caption returned "Price" and the currency were USD, the caption would read
        // "Price (USD)".
        if (this.order != null && !StringUtils.isNullOrEmpty(this.order.currency)) {
            numOfDatePrefix = String.format(Locale.US, " (%s)", this.order.currency);
        }

        setLabelText( this.views.lblCapPrice1, String.format(Locale.US, "%s%s", price1Title,numOfDatePrefix));
    }


    public final void updateStockField(final QuoteField fld, final QuoteData2 stockInfo) {
        // Only the field at ordinal 192 is handled; every other quote field, a None field or a
        // null quote returns without change.
        if(fld.equals(QuoteField.None) || stockInfo == null || fld.ordinal() != 192)
            return;

        final BrokerInfo brokerInfo = stockInfo.names;
        AppConfig cfg = appConfig;

        // The name is taken from the quote's broker names in the app language, with English passed
        // as the second language.
        String name = brokerInfo.getText(cfg.language, Language.English);

        // When the quote has no name, the settings provider is asked instead, using a separate
        // lookup for derivatives, stock options and other stocks.
        if (StringUtils.isNullOrEmpty(name)) {
            final SettingsProvider sm = settingsProvider;
            final String symbol = stockInfo.symbol;
            if(isDerivatives()){
                name = sm.getDerivativeName(cfg.language, symbol);
            }else if(isStockOptions()){
                name = sm.getStockOptionName(cfg.language, symbol);
            }else{
                name = sm.getStockName(symbol, cfg.language, false);
            }
        }
        setLabelText( this.views.lblName, name);
    }

    /**
     * Market checks read the market type inherited from the base fragment; many labels and the
     * quote-code format above depend on them.
     */
    public final boolean isDerivatives() {return this.marketType.equals(MarketType.Derivatives);}

    public final boolean isStockOptions() {return this.marketType.equals(MarketType.StockOpts);}
}
