package app.order.ui;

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
import java.util.Locale;

import app.format.RequestBuilder;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orders.history.TradeHistoryViews;
import core.AppContext;
import event.AccountEvent;
import o2.Order;
import orders.RefreshOrderRequest;
import table.DialogHolder;
import types.OrderSide;
import types.OrderStatus;
import ui.resources.ColorRes;
import ui.resources.StringRes;

/**
 * The order list panel of the order book: the account's orders between two dates, filtered by
 * side (ItemSelectPanel) and status (TypeSelectPanel), with a toolbar (ToolbarClickListener).
 * Its rows are the order book's. Not app.transfer.PayeePanel (the transfer's payee list).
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
        long today = System.currentTimeMillis() / DAY * DAY;
        fromDate = new Date(today - 7 * DAY);
        toDate = new Date(today);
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
        lp.addRule(BELOW, bar.getId());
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
        });
    }

    /** The order book's header, without its Search (this panel). */
    @Override
    public void onBindHeaderHolder(com.taltelin.mobilecore.mxcustomctrl.UITableView table, table.RowHolder holder, int section) {
        super.onBindHeaderHolder(table, holder, section);
        holder.itemView.findViewById(ui.resources.ViewIds.btnSearch).setVisibility(GONE);
    }

    public boolean accepts(Order order) {
        return UiUtils.matches(order.location, market) && (selectedSide == OrderSide.All || order.side == selectedSide)
                && (selectedStatus == null || order.status == selectedStatus) && order.inputTime != null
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

    /** The status picker, over the statuses of the account's orders. */
    public void openFirstPicker(View v) {
        TypeSelectPanel picker = new TypeSelectPanel((android.app.Activity) getContext());
        picker.host = this;
        ArrayList<OrderStatus> statuses = new ArrayList<>();
        synchronized (orderStore.orders) {
            for (Order order : orderStore.orders) {
                if (accepts(order) && !statuses.contains(order.status)) {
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
}
