package app.order.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.format.RequestBuilder;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orders.history.TradeHistoryViews;
import config.AppConfig;
import core.AppContext;
import event.AccountEvent;
import o2.Order;
import orders.RefreshOrderRequest;
import table.DialogHolder;
import types.OrderSide;
import types.OrderStatus;
import ui.resources.ColorRes;
import ui.resources.StringRes;
import util.StringUtils;

/**
 * The order list panel of the order book: the account's orders between two dates, filtered by
 * side (ItemSelectPanel) and status (TypeSelectPanel), with a toolbar (ToolbarClickListener).
 * It is also the live order list that app.order.ui2 names OrderListScreen: its rows are OrderRowViews
 * (Detail, Amend, Cancel, Retype, and a check in select mode); the selected orders show in
 * OrderListItem rows (SelectedOrdersPanel). Not app.transfer.PayeePanel (the transfer's payee list).
 */
public final class PayeePanel extends OrderbookView {
    public static DialogHolder dialogHolder;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final TradeHistoryViews historyViews = new TradeHistoryViews();
    public int screenMode;
    /** The side and status shown; All and null show every order. */
    public OrderSide selectedSide = OrderSide.All;
    public OrderStatus selectedStatus;
    public String searchText = "";
    public Date fromDate, toDate;
    public String fromTime = "00:00", toTime = "23:59";
    /** The status picker's and the side picker's dialogs. */
    public Dialog firstDialog, secondDialog;
    public TextView sideButton, statusButton;
    public Dialog hostDialog;
    private static final long DAY = 86400000L;

    public PayeePanel(Context context) {
        super(context, null);
        toDate = new Date();
        StringUtils.applyDate(toDate, 0, true);
        fromDate = new Date(toDate.getTime());
        StringUtils.applyDate(fromDate, -7, true);
        LinearLayout bar = new LinearLayout(context);
        bar.setId(View.generateViewId());
        statusButton = button(bar, 3);
        sideButton = button(bar, 4);
        historyViews.fromValue = button(bar, 5);
        historyViews.toValue = button(bar, 6);
        historyViews.subView = button(bar, 2);
        historyViews.subView.setText(UiUtils.getString(StringRes.LBL_ALL));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = (LayoutParams) tableView.getLayoutParams();
        lp.addRule(BELOW, addSelectBar(bar).getId());
        tableView.setLayoutParams(lp);
        refreshSide();
        refreshStatus();
        showDates();
    }

    private TextView button(LinearLayout bar, int action) {
        TextView b = new TextView(getContext());
        b.setPadding(12, 16, 12, 16);
        b.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        b.setOnClickListener(new ToolbarClickListener(this, action));
        bar.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    /** Opens the panel over the order book, on its account and with its row actions. */
    public static PayeePanel open(OrderbookView book) {
        PayeePanel panel = new PayeePanel(book.getContext());
        panel.callback = book.callback;
        panel.setAccountType(book.accountType);
        panel.market = book.market;
        panel.hostDialog = new Dialog(book.getContext());
        panel.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        panel.hostDialog.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        panel.hostDialog.setOnDismissListener(d -> panel.setDataContext(null));
        panel.hostDialog.show();
        panel.setDataContext(book.accountId);
        panel.query();
        return panel;
    }

    /** The account's orders (the range's query names none) of the market whose input date lies in the range, of the side and status chosen. */
    @Override
    public void refresh(boolean reload) {
        ArrayList<Order> list = new ArrayList<>();
        synchronized (orderStore.orders) {
            for (Order order : orderStore.orders) {
                if (accountId != null && (order.clientId == null || accountId.equals(order.clientId)) && accepts(order)) {
                    list.add(order);
                }
            }
        }
        UiUtils.runOnUi(() -> {
            rows.clear();
            rows.addAll(list);
            tableView.reloadData();
            setBusy(false);
        });
    }

    /** The order book's header, without its Search (this panel). */
    @Override
    public void onBindHeaderHolder(com.taltelin.mobilecore.mxcustomctrl.UITableView table, table.RowHolder holder, int section) {
        super.onBindHeaderHolder(table, holder, section);
        holder.itemView.findViewById(ui.resources.ViewIds.btnSearch).setVisibility(GONE);
    }

    public boolean accepts(Order order) {
        return accepts(order, selectedStatus);
    }

    /** Whether the order is listed with this status chosen (null or All: any status) and the side and dates chosen. */
    public boolean accepts(Order order, OrderStatus status) {
        return UiUtils.matches(order.location, market) && (selectedSide == OrderSide.All || order.side == selectedSide)
                && (status == null || status == OrderStatus.All || order.status == status) && order.inputTime != null
                && !order.inputTime.before(fromDate) && order.inputTime.getTime() < toDate.getTime() + DAY;
    }

    /** Asks the server for the account's orders of the range (UO4); they come into the store. */
    public void query() {
        RefreshOrderRequest req = new RefreshOrderRequest();
        req.clientId = accountId;
        req.beginDate = fromDate;
        req.endDate = toDate;
        ((AppContext) AppContext.instance).sendRequest(RequestBuilder.buildRefreshOrderQuery(req), new AccountEvent(accountId));
    }

    public void refreshViews() {
        refresh(false);
    }

    public void refreshSide() {
        sideButton.setText(ValueFormatter.getSideLabel(selectedSide, false));
    }

    public void refreshStatus() {
        statusButton.setText(selectedStatus == null ? UiUtils.getString(StringRes.LBL_STATUS) : ValueFormatter.getOrderStatusLabel(selectedStatus));
    }

    /** Clears the search: every side and status again. */
    public void clearSearch() {
        selectedSide = OrderSide.All;
        selectedStatus = null;
        refreshSide();
        refreshStatus();
    }

    private void showDates() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        historyViews.fromValue.setText(f.format(fromDate));
        historyViews.toValue.setText(f.format(toDate));
    }

    /** The status picker: All, and the statuses of the account's orders of the side and dates chosen. */
    public void openFirstPicker(View v) {
        TypeSelectPanel picker = new TypeSelectPanel((android.app.Activity) getContext());
        picker.host = this;
        ArrayList<OrderStatus> statuses = new ArrayList<>(List.of(OrderStatus.All));
        synchronized (orderStore.orders) {
            for (Order order : orderStore.orders) {
                if (accountId != null && (order.clientId == null || accountId.equals(order.clientId)) && accepts(order, null)
                        && !statuses.contains(order.status)) {
                    statuses.add(order.status);
                }
            }
        }
        picker.setItems(statuses);
        picker.setSelectedItem(selectedStatus);
        firstDialog = showPicker(picker);
    }

    /** The side picker: all, buy or sell. */
    public void openSecondPicker(View v) {
        ItemSelectPanel picker = new ItemSelectPanel((android.app.Activity) getContext());
        picker.host = this;
        picker.setItems(new ArrayList<>(java.util.List.of(OrderSide.All, OrderSide.Buy, OrderSide.Sell)));
        picker.setSelectedItem(selectedSide);
        secondDialog = showPicker(picker);
    }

    private Dialog showPicker(selector.BaseSelector picker) {
        picker.setOrientation(LinearLayout.VERTICAL);
        picker.notifyDataChanged();
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(picker);
        dialog.show();
        return dialog;
    }

    /** A date picker for the range's start (fromDate) or end. */
    public void openSelector(View v, Date date, String time) {
        final boolean from = date == fromDate;
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        new DatePickerDialog(getContext(), (picker, y, m, d) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(y, m, d);
            if (from) {
                fromDate = picked.getTime();
            } else {
                toDate = picked.getTime();
            }
            showDates();
            query();
            refreshViews();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The panel's menu: the two filters, and closing the panel. */
    public static void showMenu(PayeePanel panel, View v) {
        PopupMenu menu = new PopupMenu(panel.getContext(), v);
        menu.getMenu().add(0, 3, 0, UiUtils.getString(StringRes.LBL_STATUS));
        menu.getMenu().add(0, 4, 0, ValueFormatter.getSideLabel(OrderSide.All, false));
        menu.getMenu().add(0, 0, 0, UiUtils.getString(StringRes.BTN_BACK));
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 0 && panel.hostDialog != null) {
                panel.hostDialog.dismiss();
            } else if (item.getItemId() != 0) {
                new ToolbarClickListener(panel, item.getItemId()).onClick(v);
            }
            return true;
        });
        menu.show();
    }

    // ---- the live order list (app.order.ui2): OrderRowView rows with Detail, Amend, Cancel and Retype, multi-select ----
    public final AppConfig config = AppConfig.getInstance();
    /** The references of the orders checked; mode 2 shows the check buttons and the selection bar. */
    public final ArrayList<String> selectedCodes = new ArrayList<>();
    public int selectMode = 1;
    public boolean busy;
    public LinearLayout selectBar;
    public TextView selectButton;
    public app.order.ui2.OrderCodesView typePanel;
    public SelectedOrdersPanel detailPanel;
    public Dialog panelDialog;
    public final ArrayList<app.order.ui2.OrderRowView> rowViews = new ArrayList<>();
    private static final List<types.QuoteField> COLUMNS = List.of(types.QuoteField.BtnCheck, types.QuoteField.SMF, types.QuoteField.StockCode,
            types.QuoteField.Price, types.QuoteField.Qty, types.QuoteField.ExecQty, types.QuoteField.Status, types.QuoteField.BtnDetail,
            types.QuoteField.BtnAmend, types.QuoteField.BtnCancel, types.QuoteField.BtnRetype);

    /** Select in the toolbar; below it the selection bar: all, details of the selected, done, and the selected orders. */
    private LinearLayout addSelectBar(LinearLayout bar) {
        selectButton = listButton(bar, 0, StringRes.BTN_SELECT);
        selectBar = new LinearLayout(getContext());
        selectBar.setId(View.generateViewId());
        listButton(selectBar, 1, StringRes.LBL_ALL);
        listButton(selectBar, 2, StringRes.TT_ORDER_DETAILS);
        listButton(selectBar, 3, StringRes.LBL_DONE);
        typePanel = new app.order.ui2.OrderCodesView(getContext(), false);
        selectBar.addView(typePanel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        detailPanel = new SelectedOrdersPanel(this);
        selectBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, bar.getId());
        addView(selectBar, lp);
        return selectBar;
    }

    private TextView listButton(LinearLayout bar, int action, int label) {
        TextView b = button(bar, 0);
        b.setText(UiUtils.getString(label));
        b.setOnClickListener(new app.order.ui2.ListActionClickListener(this, action));
        return b;
    }

    @Override
    public table.RowHolder createRowHolder(com.taltelin.mobilecore.mxcustomctrl.UITableView table, androidx.recyclerview.widget.RecyclerView parent) {
        app.order.ui2.OrderRowView row = new app.order.ui2.OrderRowView((Activity) getContext(), parent);
        row.owner = this;
        row.cellTextSize = 9;
        rowViews.add(row);
        return new OrderRowHolder(row);
    }

    /** A table row showing an OrderRowView. */
    static final class OrderRowHolder extends table.RowHolder {
        final app.order.ui2.OrderRowView row;

        OrderRowHolder(app.order.ui2.OrderRowView row) {
            super(row.build(COLUMNS, 8));
            this.row = row;
            // each button's picture fills its cell, shrunk to it rather than losing its ends
            for (View button : new View[] {row.viewHolder.detailButton, row.viewHolder.amendButton, row.viewHolder.cancelButton, row.viewHolder.retypeButton}) {
                ((android.widget.ImageButton) button).setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                button.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void bindRow(com.taltelin.mobilecore.mxcustomctrl.UITableView table, table.RowHolder holder, int section, int index) {
        app.order.ui2.OrderRowView row = ((OrderRowHolder) holder).row;
        Order order = index < rows.size() ? rows.get(index) : null;
        row.rowData = order;
        row.position = index;
        row.checked = order != null && selectedCodes.contains(order.orderRef);
        row.setSources(order, order == null ? null : app.trading.StockRegistry.find(UiUtils.formatSymbol(order.symbol, order.location, 0), true), false);
        row.updateState(settings.theme);
        row.viewHolder.checkButton.setVisibility(selectMode == 2 ? VISIBLE : GONE);
    }

    @Override
    public void unbindRow(table.RowHolder holder) {
        if (holder instanceof OrderRowHolder) {
            ((OrderRowHolder) holder).row.setSources(null, null, false);
        }
    }

    public ArrayList<Order> getOrders() {
        return rows;
    }

    public void setSelectMode(int mode) {
        selectMode = mode;
        selectBar.setVisibility(mode == 2 ? VISIBLE : GONE);
        selectButton.setVisibility(mode == 2 ? GONE : VISIBLE);
        typePanel.setCodes(selectedCodes);
        tableView.reloadData();
    }

    /** A row's check: its order joins or leaves the selection. */
    public void toggleSelected(String ref) {
        synchronized (selectedCodes) {
            if (!selectedCodes.remove(ref)) {
                selectedCodes.add(ref);
            }
        }
        typePanel.setCodes(selectedCodes);
        updateButtons();
    }

    /** The rows' checks follow the selection. */
    public void updateButtons() {
        for (app.order.ui2.OrderRowView row : rowViews) {
            row.checked = row.orderData != null && selectedCodes.contains(row.orderData.orderRef);
            row.updateState(settings.theme);
        }
    }

    /** Shows a panel over the list, at most the given size (dp) and the screen's. */
    public void openPanel(int width, int height, Object title, View panel, h2.PageTransition transition, boolean modal) {
        if (panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        android.widget.ScrollView scroll = new android.widget.ScrollView(getContext());
        scroll.addView(panel);
        panelDialog = new Dialog(getContext());
        panelDialog.setContentView(scroll);
        panelDialog.show();
        android.util.DisplayMetrics m = getResources().getDisplayMetrics();
        panelDialog.getWindow().setLayout(Math.min(UiUtils.dpToPx(width), m.widthPixels), Math.min(UiUtils.dpToPx(height), m.heightPixels));
    }

    /** A row's button: 0 details, 1 amend, 2 cancel (those screens open in place of the list), 3 retype (asks first). */
    public void onRowAction(int kind, Order order) {
        if (kind == 3) {
            String text = UiUtils.getString(StringRes.LBL_RETYPE_ORDER) + "\n" + ValueFormatter.getSideLabel(order.side, false) + " "
                    + ValueFormatter.formatByType(app.format.FormatType.FormatQty, order.quantity, Integer.MIN_VALUE) + " " + order.stockCode + " @ "
                    + ValueFormatter.formatByType(app.format.FormatType.Price, order.price, Integer.MIN_VALUE);
            new AlertDialog.Builder(getContext()).setMessage(text).setPositiveButton(UiUtils.getString(StringRes.BTN_CONFIRM), new app.order.ui2.ConfirmClickListener(this, order))
                    .setNegativeButton(UiUtils.getString(StringRes.BTN_CANCEL), null).show();
        } else if (callback instanceof app.portfolio.PortfolioFragment) {
            model.PlanInfo plan = new model.PlanInfo();
            order.detail = order;
            plan.payload = order;
            if (panelDialog != null) {
                panelDialog.dismiss();
            }
            if (hostDialog != null) {
                hostDialog.dismiss();
            }
            new app.orderbook.OrderActionListener((app.portfolio.PortfolioFragment) callback, plan, kind == 1 ? 0 : kind == 2 ? 1 : 2).onClick(this);
        }
    }

    /** While an order goes out the list is dimmed; the order book's change ends it. */
    public void setBusy(boolean busy) {
        this.busy = busy;
        UiUtils.runOnUi(() -> tableView.setAlpha(this.busy ? 0.5f : 1f));
    }

    /** Places the order again, as it was (side, code, price, quantity, type) on this account; false when it cannot be sent. */
    public boolean submit(Order order) {
        orders.OrderRequest req = new orders.OrderRequest();
        req.isBuy = order.side == OrderSide.Buy;
        req.stockCode = order.stockCode;
        req.symbol = order.symbol;
        req.location = order.location;
        req.quantity = order.quantity;
        req.price = order.price;
        req.orderType = order.orderType == null ? "" : order.orderType;
        req.clientId = accountId;
        Object msg = RequestBuilder.buildOrderRequest(false, req);
        if (!(msg instanceof protocol.ResponseMessage)) {
            return false;
        }
        app.event.FillEvent event = new app.event.FillEvent();
        event.isBuy = req.isBuy;
        event.quantity = req.quantity;
        event.price = req.price;
        event.orderType = req.orderType;
        event.account = accountId;
        event.symbol = req.symbol;
        ((AppContext) AppContext.instance).sendRequest((protocol.ResponseMessage) msg, event);
        return true;
    }
}
