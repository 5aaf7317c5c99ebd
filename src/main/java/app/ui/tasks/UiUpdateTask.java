/*
 * Carries a target object, an integer opcode and a value, and on run() casts target and value to
 * the types that the opcode expects, then applies one update to a view, adapter, presenter or
 * page. Most cases change visibility, text, layout params or list contents. Cases 5 and 7 compute
 * added and removed items before storing the new list. Case 17 rebuilds a selector's whole view
 * tree. The fields are final and set once in the constructor, so a task runs the same update each
 * time it is run. A target or value of the wrong type only fails when run() casts it.
 */
package app.ui.tasks;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.c_2;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import java.util.ArrayList;
import java.util.Date;

import quote.ui.QuoteCells;
import chart.ChartPage;
import chartconfig.ChartConfig;
import datalist.DataListView;
import equity.EquityInputTask;
import equity.EquityOrderPresenter;
import app.eservice.EServiceFragment;
import estatement.EStatementAdapter;
import estatement.EStatementHolder;
import app.format.FormatType;
import app.format.StyleKind;
import app.format.ValueFormatter;
import app.format.ViewUtils;
import infopage.InfoPage;
import keypad.KeypadPage;
import limitbuy.LimitBuyAdapter;
import limitbuy.LimitBuyPage;
import event.AccountEvent;
import messages.ViewParams;
import navigation.TransitionType;
import navigation.ViewType;
import orderform.OrderFieldViews;
import panelheaders.PanelHeader;
import panels.ButtonPanel;
import presenters.BaseViewCtrl;
import orders.OrderRequest;
import app.model.QuoteData2;
import quotes.TradeLogEntry;
import app.subscription.Logger;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;
import rows.RowHolder;
import rows.RowViews;
import scrollsync.ScrollSyncHost;
import selector.BaseSelector;
import selectors.LeftItemClickListener;
import selectors.RightItemClickListener;
import selector.SelectMode;
import selectors.SelectorClickListener;
import selectorviews.SelectorViews;
import statusbar.StatusBar;
import tabrows.TabHolder;
import tabviews.TabViews;
import ticket.TicketPresenter;
import tradelog.TradeLogHolder;
import util.StringUtils;

// Applies a UI update to target with value; the opcode selects the kind of update.
public final class UiUpdateTask implements Runnable {

    public final Object target;
    public final int opcode;
    public final Object value;

    /**
     * Nothing is checked here; a target or value that does not match the opcode throws
     * ClassCastException only later, inside run().
     */
    public UiUpdateTask(Object target, int opcode, Object value) {
        this.opcode = opcode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Opcodes 0 to 28 each have their own case, and every other opcode falls to the default
        // branch, which treats the target as a StatusBar and the value as a Date.
        switch (opcode){
            case 0: {
                OrderField m = (OrderField)target;
                String s = (String)value;
                OrderFieldViews b = m.views;
                // A read-only field disables the primary button and makes it INVISIBLE (4), and
                // shows the secondary button (0). An editable field does the reverse, so only one
                // of the two buttons is shown at a time.
                if (b.primaryButton != null) {
                    ((Button)b.primaryButton).setText(s);
                    ((Button)b.primaryButton).setEnabled(!m.isReadOnly());
                    ((Button)b.primaryButton).setVisibility(m.isReadOnly() ? 4 : 0);
                }
                if (b.secondaryButton != null)
                    ((Button)b.secondaryButton).setVisibility(m.isReadOnly() ? 0 : 4);
                return;
            }
            case 1: {
                RowHolder holder = (RowHolder)target;
                Spannable desc = (Spannable)value;
                RowViews v = holder.views;
                if (v.label != null) {
                    v.label.setText(desc);
                }
                return;
            }
            case 2: {
                RowHolder holder = (RowHolder)target;
                Boolean isNew = (Boolean)value;
                RowViews v = holder.views;
                // When isNew is true, the badge is shown and the action button becomes INVISIBLE
                // (4), which keeps its space. When it is false, the badge is removed with GONE. A
                // null Boolean would throw on unboxing.
                if (v.badge != null)
                    v.badge.setVisibility(isNew.booleanValue() ? View.VISIBLE : View.GONE);
                if (v.actionButton != null)
                    v.actionButton.setVisibility(isNew.booleanValue() ? 4 : 0);
                // The updated flag is set whether or not either view exists.
                holder.updated = true;
                return;
            }
            case 3: {
                TabHolder holder = (TabHolder)target;
                Boolean isTab2 = (Boolean)value;
                TabViews v = holder.views;
                // isTab2 true hides the first tab with GONE and shows the second tab and its
                // indicator; false does the reverse, so exactly one tab takes up space.
                if (v.firstTab != null)
                    v.firstTab.setVisibility(isTab2.booleanValue() ? View.GONE : View.VISIBLE);
                if (v.secondTab != null)
                    v.secondTab.setVisibility(isTab2.booleanValue() ? View.VISIBLE : View.GONE);
                if (v.secondTabIndicator != null)
                    v.secondTabIndicator.setVisibility(isTab2.booleanValue() ? View.VISIBLE : View.GONE);
                return;
            }
            case 4: {
                DataListView v = (DataListView)target;
                ArrayList ary = (ArrayList)value;
                v.updateData(ary);

                return;
            }
            case 5: {
                TicketPresenter p = (TicketPresenter)target;
                ArrayList ary = (ArrayList)value;

                // A null list is replaced by an empty list, so the diff calls below always get a
                // non-null argument.
                if (ary == null) {
                    ary = new ArrayList();
                }

                // The added and removed lists are computed before prepareUpdate() and setItems()
                // run, so they reflect the presenter before this update is applied.
                ArrayList added = p.getAddedItems(ary);
                ArrayList removed = p.getRemovedItems(ary);
                p.prepareUpdate();

                // If the presenter is neither started nor shown, no request is sent and setItems()
                // is skipped, so the new list is not stored.
                if (p.isStarted() || p.isShown()) {
                    // The unsubscribe for removed items goes out before the list is replaced, and
                    // the subscribe for added items goes out after it. A null request from the
                    // builder skips that send. Each request carries an AccountEvent with the
                    // presenter's session and the same items.
                    if (removed.size() != 0) {
                        OrderRequest request = Logger.buildUnsubscribeRequest(removed);
                        if (request != null) {
                            AccountEvent event = new AccountEvent(p.session);
                            event.setItems(removed);
                            p.sendRequest(request, event);
                        }
                    }

                    p.setItems(ary, true);

                    if (added.size() != 0) {
                        OrderRequest request = Logger.buildSubscribeRequest(added);
                        if (request != null) {
                            AccountEvent event = new AccountEvent(p.session);
                            event.setItems(added);
                            p.sendRequest(request, event);
                        }
                    }
                }
                return;
            }
            case 6: {
                TicketPresenter p = (TicketPresenter)target;
                String accno = (String)value;
                p.selectAccount(accno, true);
                return;
            }
            case 7: {
                EquityOrderPresenter p = (EquityOrderPresenter)target;
                ArrayList ary = (ArrayList)value;

                if (ary == null) {
                    ary = new ArrayList();
                }

                ArrayList added = p.getAddedItems(ary);
                ArrayList removed = p.getRemovedItems(ary);
                p.prepareUpdate();

                // Case 7 follows the same order as case 5, but it is gated by isSubscribable() and
                // calls the presenter's own unsubscribe and subscribe with the argument 5.
                if (p.isSubscribable()) {
                    p.unsubscribe(removed, 5);
                    p.setItems(ary, true);
                    p.subscribe(added, 5);
                }
                return;
            }
            case 8: {
                UCTicketEquityInputView v = (UCTicketEquityInputView)target;
                ArrayList ary = (ArrayList) value;

                // The selections are applied only when the select view exists. An EquityInputTask
                // with code 2 is still posted to v with a 100 ms delay in either case.
                if (v.inputs.textSelectView != null)
                    v.inputs.textSelectView.setSelections(ary);

                v.postDelayed(new EquityInputTask(v, 2), 100);

                return;
            }
            case 9: {
                EServiceFragment f = (EServiceFragment)target;
                Boolean hasData = (Boolean)value;
                c_2 hdr = f.viewHolder;
                // hasData true makes the view cast to TextView INVISIBLE (4) and shows the view
                // cast to WebView (0); false swaps the two.
                if (hdr.g != null)
				    ((TextView)hdr.g).setVisibility(hasData.booleanValue() ? 4 : 0);
                if (hdr.e != null)
				    ((WebView)hdr.e).setVisibility(hasData.booleanValue() ? 0 : 4);
                return;
            }
            case 10:
            {
                EServiceFragment f = (EServiceFragment)target;
                String url = (String)value;
                c_2 hdr = f.viewHolder;
                // The web view is made visible before the URL loads. If the view is absent,
                // nothing happens.
                if (hdr.e != null) {
                    ((WebView)hdr.e).setVisibility(View.VISIBLE);
                    ((WebView)hdr.e).loadUrl(url);
                }
                return;
            }
            case 11:
            {
                ScrollSyncHost holder = (ScrollSyncHost)target;
                QuoteData2 data = (QuoteData2) value;

                // The price view's style is chosen from the percent change using the PctChg style
                // kind.
                ViewUtils.applyStyle(holder.views.priceView, StyleKind.PctChg, data.percentChange, false);

                return;
            }
            case 12: {
                ScrollSyncHost holder = (ScrollSyncHost)target;
                Boolean isBid = (Boolean)value;
                View v = holder.views.divider;
                // isBid true shows the divider; false makes it INVISIBLE (4), so the row layout
                // keeps the same spacing.
                if (v != null)
                    v.setVisibility(isBid.booleanValue() ? 0 : 4);
                return;
            }
            case 13: {
                ButtonPanel panel = (ButtonPanel)target;
                Button b = (Button)value;
                PanelHeader header = panel.header;
                // The button is added only when both the header and its container exist; otherwise
                // it is not attached anywhere.
                if (header != null && header.buttonContainer != null)
                    ((RelativeLayout)header.buttonContainer).addView(b);
                return;
            }
            case 14: {
                TradeLogHolder holder = (TradeLogHolder)target;
                TradeLogEntry details = (TradeLogEntry)value;

                QuoteCells vs = holder.views;
                if (vs.value != null)
                    vs.value.setText(details.text != null ? details.text : "");

                // All four cells get the same side flag, so the separators, value and caption
                // share one buy/sell styling.
                ViewUtils.applyStyle(vs.sepLeft,StyleKind.StyleTLogBuySell,details.sideFlag,false);
                ViewUtils.applyStyle(vs.value,StyleKind.StyleTLogBuySell,details.sideFlag,false);
                ViewUtils.applyStyle(vs.caption,StyleKind.StyleTLogBuySell,details.sideFlag,false);
                ViewUtils.applyStyle(vs.sepRight,StyleKind.StyleTLogBuySell,details.sideFlag,false);

				return;
            }
            case 15:
            {
                UCChartTLogView tloglist = (UCChartTLogView)target;
                ViewGroup.LayoutParams layoutParam = (ViewGroup.LayoutParams) value;

                tloglist.setLayoutParams(layoutParam);
                return;
            }
            case 16: {
                BaseViewCtrl ctrl = (BaseViewCtrl)target;
                androidx.fragment.app.v_2 fragment = (androidx.fragment.app.v_2)value;
                // The fragment is wrapped in a new ViewParams and shown as a Popup through the
                // root controller. Without a root controller, nothing is shown.
                ViewParams params = new ViewParams();
                params.fragment = fragment;
                ViewType type = ViewType.Popup;
                RootTCViewCtrl root = ctrl.rootViewCtrl;
                if (root != null) {
                    root.showView(type, params);
                }
                return;
            }
            case 17: {
                BaseSelector selector = (BaseSelector)target;
                SelectMode mode = (SelectMode)value;

                // The selector is rebuilt in four steps: old children are removed, a layout is
                // inflated for the mode, child views are looked up and cached in selector.views,
                // and then listeners and adapters are attached.
                selector.removeAllViews();
				LayoutInflater li = (LayoutInflater)selector.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The layout stays 0 unless the mode is Single or Double.
                int layout = 0;
                if (mode == SelectMode.Single) {
                    // The MX flag is checked before TC, so when both are set the MX layout wins.
                    if (BaseSelector.MX) {
                        layout = LayoutRes.mx_select_base_single_view;
                    } else if (BaseSelector.TC) {
                        layout = LayoutRes.tc_select_base_single_view;
                    } else {
                        layout = LayoutRes.select_base_single_view;
                    }
                } else if (mode == SelectMode.Double) {
                    if (BaseSelector.MX) {
                        layout = LayoutRes.mx_select_base_double_view;
                    } else if (BaseSelector.TC) {
                        layout = LayoutRes.tc_select_base_double_view;
                    } else {
                        layout = LayoutRes.select_base_double_view;
                    }
                }
                // attachToRoot is true, so the inflated views become children of the selector, and
                // the findViewById calls below can locate them.
                li.inflate(layout, selector, true);

                // Each lookup re-reads selector.views into views and holder. Both end up pointing
                // at selector.views, which is what holder refers to in the cancel-button check.
                SelectorViews holder = selector.views;
                SelectorViews views = holder;
                RelativeLayout baseView = (RelativeLayout)selector.findViewById(ViewIds.view_SelectBaseView);
                views.selectBase = baseView;
                views = selector.views;
                holder = views;
                ViewGroup container = (ViewGroup)selector.findViewById(ViewIds.view_SelectViewContainer);
                views.selectContainer = container;
                views = selector.views;
                holder = views;
                View view = selector.findViewById(ViewIds.view_Shadow);
                views.shadow = view;

                views = selector.views;
                holder = views;
                view = selector.findViewById(ViewIds.view_SeperatorH);
                views.separatorH = view;

                views = selector.views;
                holder = views;
                view = selector.findViewById(ViewIds.view_SeperatorV);
                views.separatorV = view;

                views = selector.views;
                holder = views;
                ImageButton button = (ImageButton)selector.findViewById(ViewIds.btn_cancel);
                views.cancelButton = button;

                views = selector.views;
                holder = views;
                button = (ImageButton)selector.findViewById(ViewIds.btn_confirm);
                views.confirmButton = button;

                views = selector.views;
                holder = views;
                ListView list = (ListView)selector.findViewById(ViewIds.listView_selectL);
                views.listLeft = list;

                views = selector.views;
                holder = views;
                list = (ListView)selector.findViewById(ViewIds.listView_selectR);
                views.listRight = list;

                // The cancel button's listener gets code 0 and the confirm button's gets code 1,
                // so one listener class can tell the two buttons apart.
                if (holder.cancelButton != null) {
                    holder.cancelButton.setOnClickListener(new SelectorClickListener(selector, 0));
                }

                if (selector.views.confirmButton != null) {
                    selector.views.confirmButton.setOnClickListener(new SelectorClickListener(selector, 1));
                }

                // The ratio splits the width between the two lists as LinearLayout weights, with
                // width 0 and height -1 (match parent). For example, 0.4 gives the left list
                // weight 0.4 and the right list 0.6. Under TC, the inflated layout's own params
                // are kept instead.
                float rw = selector.getLeftWidthRatio();

                if (selector.views.listLeft != null) {
                    if (!BaseSelector.TC) {
                        selector.views.listLeft.setLayoutParams(new LinearLayout.LayoutParams(0, -1, rw));
                    }

                    selector.views.listLeft.setAdapter(selector.leftAdapter);
                    // The left listener receives the select mode; the right listener is built from
                    // the selector alone.
                    selector.views.listLeft.setOnItemClickListener(new LeftItemClickListener(selector, mode));
                }

                if (selector.views.listRight != null) {
                    // rw is turned into the right-hand share here, and this happens even when the
                    // left list was absent.
                    rw = 1.0f - rw;

                    if (!BaseSelector.TC) {
                        selector.views.listRight.setLayoutParams(new LinearLayout.LayoutParams(0, -1, rw));
                    }

                    selector.views.listRight.setAdapter(selector.rightAdapter);
                    selector.views.listRight.setOnItemClickListener(new RightItemClickListener(selector));
                }

                return;
            }
            case 18:
            {
                InfoPage pg = (InfoPage)target;
                String val = (String)value;
                // The message is set only when the text view exists.
                if (pg.views.messageText != null)
                    pg.views.messageText.setText(val);
				return;
            }
            case 19: {
                EStatementAdapter adapter = (EStatementAdapter)target;
                ArrayList s0 = (ArrayList)value;
                // The adapter's list is cleared and refilled in place, so the adapter keeps the
                // same list object, and then it is told to redraw.
                adapter.data.clear();
                adapter.data.addAll(s0);
                adapter.notifyDataSetChanged();
				return;
            }
            case 20:
            {
                EStatementHolder holder = (EStatementHolder)target;
                String val = (String)value;

                if (holder.views.indicator != null) {
                    // The indicator is shown when StringUtils.isEmpty reports val as not empty;
                    // otherwise it is removed with GONE.
                    holder.views.indicator.setVisibility(StringUtils.isEmpty(val) ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 21:
            {
                EStatementHolder holder = (EStatementHolder)target;
                android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams)value;

                if (holder.views.content != null) {
                    // The new RelativeLayout params replace the content view's params only if that
                    // view exists.
                    holder.views.content.setLayoutParams(lp);
                }
				return;
            }
            case 22:
            {
                EStatementHolder holder = (EStatementHolder)target;
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams)value;

                if (holder.views.rowView != null) {
                    // The row view takes AbsListView params, the type a list row uses; this is
                    // skipped when the row view is absent.
                    holder.views.rowView.setLayoutParams(lp);
                }
				return;
            }
            case 23:
            {
                ChartPage pg = (ChartPage)target;
                QuoteData2 data = (QuoteData2)value;

                if (pg.views.chartView != null) {
                    // The chart view receives the quote data as its data context.
                    pg.views.chartView.setDataContext(data);
                }
				return;
            }
            case 24:
            {
                ChartPage pg = (ChartPage)target;
                ChartConfig chartCfg = (ChartConfig)value;

                // The loading view is hidden before the config is applied, and the chart
                // background is made transparent so it no longer covers anything behind it.
                if (pg.views.loadingView != null) {
                    pg.views.loadingView.setVisibility(View.GONE);
                }

                if (pg.views.chartView != null) {
                    pg.views.chartView.setBackgroundColor(Color.TRANSPARENT);
                    pg.views.chartView.setChartConfig(chartCfg);
                }
				return;
            }
            case 25:
            {
                LimitBuyAdapter adapter = (LimitBuyAdapter)target;
                ArrayList lst = (ArrayList)value;

                adapter.data.clear();
                // A null or empty list leaves the adapter empty, but notifyDataSetChanged() still
                // runs, so the list view clears its rows.
                if (lst != null && lst.size() > 0) {
                    adapter.data.addAll(lst);
                }

                adapter.notifyDataSetChanged();
				return;
            }
            case 26:
            {
                LimitBuyPage ap = (LimitBuyPage)(target);
                String sId = (String)value;
                // The item with this id is selected with no transition.
                ap.select(sId, TransitionType.None);
                return;
            }
            case 27:
            {
                KeypadPage pg = (KeypadPage)target;
                CustEditText edtInput = (CustEditText)value;

                // A null edit text is ignored and the previous input is kept. Otherwise it becomes
                // the page's input and is highlighted and activated; the old input is not changed
                // here.
                if (edtInput != null) {
                    pg.input = edtInput;
                    pg.input.setHighlight(true);
                    pg.input.activate();
                }
				return;
            }
            case 28: {
                StatusBar p = (StatusBar)target;
                String status = (String)value;
                // statusText is used without a null check, unlike most views in this switch.
                p.statusText.setText(status);
				return;
            }
            default: {
                StatusBar p = (StatusBar)target;
                Date serverTime = (Date)value;
                // Any opcode not matched above lands here, and the date is shown in the
                // InfoServerTime format.
                p.serverTime.setText(ValueFormatter.formatDateTime(FormatType.InfoServerTime, serverTime));
            }
        }
    }

}
