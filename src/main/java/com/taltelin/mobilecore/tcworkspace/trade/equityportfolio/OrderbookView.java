/*
 * Lists one account's orders from the shared ClientDataStore in one table section. refresh copies,
 * while holding the store's lock, the orders whose clientId matches and which an OrderbookFilter
 * built from this view accepts. It then swaps them into rows and reloads the table through
 * UiUtils.runOnUi. Store notifications for the Orders field start a refresh. A tapped row fills
 * the order's message and prompt flags and hands it to the callback.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Date;

import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orderbook.OrderRowHolder;
import app.orderbook.OrderUpdateListener;
import app.orderbook.OrderbookFilter;
import app.orderbook.SimpleOrderHolder;
import app.trading.StockRegistry;
import data.ClientDataStore;
import data.DataSource;
import g2.BrokerListener;
import l3.BaseView;
import o2.Order;
import table.RowHolder;
import table.SectionSource;
import types.AccountType;
import types.OrderLocation;
import types.OrderStatus;
import types.QuoteField;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;
import util.StringUtils;

/**
 * The order book of one account: its orders that the OrderbookFilter lets through (the view's
 * market; today's unless futures or warrants), one OrderRowHolder row each. A tapped order goes to
 * the callback as the order prompt (details, and amend and cancel while the order is open).
 */
public class OrderbookView extends BaseView implements SectionSource, BrokerListener {
    /** The code the filter reads; the view has one kind. */
    public static int code;
    public final ClientDataStore orderStore = ClientDataStore.getInstance();
    public final ArrayList<Order> rows = new ArrayList<>();
    public final UITableView tableView;
    public OrderUpdateListener callback;
    public AccountType accountType = AccountType.None;
    public String accountId;
    /** The market the list shows; null for all of the account's markets. */
    public OrderLocation market;
    /**
     * futuresMode is copied into each row holder at bind time.
     */
    public boolean futuresMode, warrantMode;

    public OrderbookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tableView = new UITableView(context, null);
        tableView.sections = this;
        addView(tableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAccountType(AccountType type) {
        accountType = type;
        // Derivatives and StockOpts accounts both count as futures mode.
        futuresMode = type == AccountType.Derivatives || type == AccountType.StockOpts;
    }

    public void setDataContext(String id) {
        // The listener is removed before the account changes, and added back only for a non-null
        // id, so a null id stops updates.
        orderStore.removeListener(this);
        accountId = id;
        if (id != null) {
            orderStore.addListener(this, QuoteField.Orders);
        }
        refresh(false);
    }

    /** The account's orders since the start of today, newest first as the store keeps them. */
    public void refresh(boolean reload) {
        Date today = new Date();
        // The adjusted date is what the filter gets as its date.
        StringUtils.applyDate(today, 0, true);
        OrderbookFilter filter = new OrderbookFilter(this, today);
        ArrayList<Order> list = new ArrayList<>();
        synchronized (orderStore.orders) {
            for (Order order : orderStore.orders) {
                // A null accountId matches nothing, so the list comes out empty.
                if (accountId != null && accountId.equals(order.clientId) && filter.accept(order.orderRef)) {
                    list.add(order);
                }
            }
        }
        // rows changes only inside this block, together with reloadData, so the table's count and
        // contents stay in step.
        UiUtils.runOnUi(() -> {
            rows.clear();
            rows.addAll(list);
            tableView.reloadData();
        });
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        // Notifications for other fields do nothing.
        if (field == QuoteField.Orders) {
            refresh(false);
        }
    }

    /** An order that is still working may be amended or cancelled. */
    public static boolean isOpen(Order order) {
        OrderStatus s = order.status;
        // Any status outside these seven counts as open.
        return s != OrderStatus.FF && s != OrderStatus.CA && s != OrderStatus.EX && s != OrderStatus.RJ && s != OrderStatus.AJ
                && s != OrderStatus.EJ && s != OrderStatus.BJ;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        return rows.size();
    }

    @Override
    public RowHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        return new SimpleOrderHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.orderbook_header, parent, false));
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        return new OrderRowHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.orderbook_row, parent, false));
    }

    @Override
    public void onBindHeaderHolder(UITableView table, RowHolder holder, int section) {
        // The header takes the theme and language each time it is bound.
        holder.applyTheme(settings.theme);
        holder.onLanguageChanged(settings.language);
        View search = holder.itemView.findViewById(ViewIds.btnSearch);
        // The search button is wired only when the header layout has one.
        if (search != null) {
            search.setOnClickListener(v -> app.order.ui.PayeePanel.open(this));
        }
    }

    @Override
    public void bindRow(UITableView table, RowHolder holder, int section, int row) {
        OrderRowHolder rowHolder = (OrderRowHolder) holder;
        // A row out of range binds a null order, which clears the holder.
        Order order = row < rows.size() ? rows.get(row) : null;
        rowHolder.futures = futuresMode;
        rowHolder.setOrderData(order);
        // The symbol is formatted with the order's location before the registry lookup.
        rowHolder.setItemData(order == null ? null : StockRegistry.find(UiUtils.formatSymbol(order.symbol, order.location, 0), true));
        rowHolder.applyTheme(settings.theme);
    }

    @Override
    public void unbindRow(RowHolder holder) {
        // Clearing both lets a recycled holder show nothing stale.
        if (holder instanceof OrderRowHolder) {
            ((OrderRowHolder) holder).setOrderData(null);
            ((OrderRowHolder) holder).setItemData(null);
        }
    }

    @Override
    public void onItemClick(UITableView table, int section, int row) {
        if (callback != null && row >= 0 && row < rows.size()) {
            Order order = rows.get(row);
            // The Order object in rows is changed in place, so these fields stay on it after the
            // callback.
            order.detail = order;
            // The message reads "<side> <quantity> <symbol> @ <price>".
            order.message = String.format("%s %s %s @ %s", ValueFormatter.getSideLabel(order.side, false), ValueFormatter.formatByType(app.format.FormatType.FormatQty, order.quantity, Integer.MIN_VALUE),
                    order.symbol, ValueFormatter.formatByType(app.format.FormatType.Price, order.price, Integer.MIN_VALUE));
            order.showAlert = true;
            // Amend and cancel are offered only while isOpen is true.
            order.allowConfirm = isOpen(order);
            callback.onOrderUpdated(order);
        }
    }
}
