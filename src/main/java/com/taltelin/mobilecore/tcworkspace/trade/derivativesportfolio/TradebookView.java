/*
 * Shows the trades of one trade book as a single-section table, re-filtered and re-sorted after
 * each reload. setDataContext moves the store subscription to the given book id and passes the
 * TradeBooks event to applyPortfolio. On a matching event, applyPortfolio replaces allItems with
 * the store's list and calls refreshList. refreshList builds visibleItems from allItems, sorts
 * them and posts a UI refresh task. The table's section-source callbacks read visibleItems to size
 * and bind rows, and each list is locked on itself while it is changed.
 */
package com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import util.StringUtils;

import config.AppConfig;
import data.ClientDataStore;
import app.trading.StockRegistry;
import settings.SettingsProvider;

import tradebook.RowComparator;
import tradebook.TradeBookHolder;
import tradebook.TradeHeaderHolder;
import tradebook.TradeRowHolder;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;
import java.util.Collections;

import l3.BaseView;
import ui.UiTask;

import model.TicketEvent;
import model.TradeItem;

import filters.RowFilter;

import types.QuoteField;

import app.format.UiUtils;
import app.format.ViewUtils;

import table.RowHolder;
import table.SectionSource;

public class TradebookView extends BaseView implements SectionSource, BrokerListener {

    // DATA

    public final TradeBookHolder tableHolder = new TradeBookHolder();

    /**
     * Holds the store's latest list for the current book and is replaced as a whole on each
     * reload.
     */
    public final ArrayList<TradeItem> allItems = new ArrayList<>(); // all trade items of the trade book
    /**
     * Rebuilt by every refreshList. getRowCount and bindRow read it, so a row index past its end
     * binds a null trade.
     */
    public final ArrayList<TradeItem> visibleItems = new ArrayList<>(); // sub-list of "allItems" to display

    public final StockRegistry quoteCache = StockRegistry.getInstance();
    public final ClientDataStore portfolio = ClientDataStore.getInstance();
    public final AppConfig appSettings = AppConfig.getInstance();
    public final SettingsProvider sessionManager = SettingsProvider.getInstance();

    /**
     * Null means no subscription is active. It is passed as-is to getTradeItems.
     */
    public String tradeBookId = null;
    public boolean compactMode = false;    // horizontal distribution is compact or extended?

    // CONSTRUCTOR - INIT

    public TradebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TradebookView(Activity activity) {
        super(activity);
        initView(activity);
    }

    /**
     * Inflates the layout attached to this view, stores the table in the holder and registers this
     * view as its section source. If the table id is not found, the holder gets null and no
     * section source is set.
     */
    public final void initView(Context context) {
        String mInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(mInflater);
        View view = layoutInflater.inflate(LayoutRes.tradebook_view, this, true);

        UITableView mTable = view.findViewById(ViewIds.viewTable);
        tableHolder.tableView = mTable;
        if (mTable != null) mTable.sections = this;
    }


    /**
     * Unsubscribes only when an id was set before, then subscribes again only for a non-empty id.
     * The event is passed to applyPortfolio either way, so an empty id leaves tradeBookId null and
     * the reload asks the store for a null id.
     */
    public void setDataContext(String contextTradeBookId) {
        String oldTradeBookId = this.tradeBookId;

        ClientDataStore portfolio = this.portfolio;
        if (oldTradeBookId != null) {
            portfolio.removeListener(this);
            this.tradeBookId = null;
        }

        if (!StringUtils.isNullOrEmpty(contextTradeBookId)) {
            tradeBookId = contextTradeBookId;

            portfolio.addListener(this, QuoteField.TradeBooks);
        }

        applyPortfolio(QuoteField.TradeBooks, portfolio);
    }

    // ACTIONS AND EVENTS

    @Override
    public final void onStart() {
    }

    public final void applyPortfolio(QuoteField eventCode, ClientDataStore cache) {
        // A None event or a null store is ignored.
        if ((eventCode == QuoteField.None) || (cache == null)) return;

        // dispatch on the ordinal of the event code
        switch (eventCode.ordinal()) {
            // Only this ordinal reloads the list. Every other ordinal falls through to the default
            // branch and does nothing.
            case 841: {
                ArrayList<TradeItem> tempItems = cache.getTradeItems(tradeBookId);

                // calculate difference with current list (not sorted)
                ArrayList<TradeItem> added = new ArrayList<>();
                ArrayList<TradeItem> removed = new ArrayList<>();
                // A null list from the store is treated as empty, so the reload clears the table.
                if (tempItems == null) tempItems = new ArrayList<>();

                synchronized (allItems) {
                    // Added and removed items are found only when a previous list exists, matching
                    // by equals through indexOf. For example, old [A,B] and new [B,C] give added
                    // [C] and removed [A], and allItems becomes [B,C]. On first load allItems is
                    // simply filled.
                    if (allItems.size() > 0) {
                        for (TradeItem item : tempItems) { // check added
                            if (allItems.indexOf(item) == -1) added.add(item);
                        }
                        for (TradeItem item : allItems) { // check removed
                            if (tempItems.indexOf(item) == -1) removed.add(item);
                        }
                        allItems.clear();
                    }
                    allItems.addAll(tempItems);
                }

                // Called after the allItems lock is released, because refreshList takes that lock
                // itself.
                refreshList();
                break;
            }

            default: {
                break;
            }
        }
    }

    // ACTIONS AND EVENTS / QuoteRequest

    @Override
    public final void onDataChanged(final DataSource dataSource, final QuoteField eventCode) {
        // Only ClientDataStore sources reach applyPortfolio, and the event code passes through
        // unchanged.
        if (dataSource instanceof ClientDataStore) {
            applyPortfolio(eventCode, (ClientDataStore) dataSource);
        } else if (dataSource instanceof TicketEvent) {
            // ticket events are not handled here
        }
    }

    // ACTIONS AND EVENTS / UITableView

    @Override
    public final RowHolder createHeaderHolder(UITableView tableView, ViewGroup parent) {
        // Picks the header layout from the inherited isMxStyle flag.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(
                isMxStyle ? LayoutRes.mx_tradebook_header : LayoutRes.tradebook_header,
                parent,
                false);
        return new TradeHeaderHolder(view);
    }

    @Override
    public final void onBindHeaderHolder(UITableView tableView, RowHolder holder, int section) {
        if (holder instanceof TradeHeaderHolder)
        {
            TradeHeaderHolder headerHolder = (TradeHeaderHolder) holder;
        }
    }

    @Override
    public final int getSectionCount() {
        return 1; // ALWAYS 1 SECTION
    }

    @Override
    public final int getRowCount(int section) {
        return visibleItems.size();
    }

    @Override
    public final RowHolder createRowHolder(UITableView tableView, RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(
                isMxStyle ? LayoutRes.mx_tradebook_row : LayoutRes.tradebook_row,
                parent,
                false);
        TradeRowHolder holder = new TradeRowHolder(view);
        // Rows are built as not selectable.
        holder.selectable = false;
        return holder;
    }

    @Override
    public final void bindRow(UITableView tableView, RowHolder rowHolder, int section, int row) {
        // A holder of another type, or a row past visibleItems, gives null. With a null trade the
        // holder still binds a null context, which clears its old data.
        TradeRowHolder holder = (rowHolder instanceof  TradeRowHolder) ? (TradeRowHolder) rowHolder : null;
        TradeItem tradeItem = (row < visibleItems.size()) ? visibleItems.get(row) : null;

        TicketEvent dataContext = null;
        if (tradeItem != null){
            // Looks up the ticket event by order id, trade id and side.
            dataContext = portfolio.getTicketEvent(tradeItem.orderId, tradeItem.tradeId, tradeItem.isBuy, true);
        }

        if (holder != null) {
            // The columns view is 75dp wide in mx style and 80dp otherwise, converted to pixels
            // before it is applied.
            final int sizeDp = isMxStyle ? 75 : 80;
            int marginPx = UiUtils.dpToPx(sizeDp);
            ViewUtils.setWidth(holder.columnsView, marginPx);

            // The compact flag is copied onto every bound holder, so a change shows only when rows
            // are bound again.
            holder.compactMode = this.compactMode;
            holder.bindData(dataContext);
        }
    }

    @Override
    public final void unbindRow(RowHolder rowHolder) {
        TradeRowHolder holder = (rowHolder instanceof  TradeRowHolder) ? (TradeRowHolder) rowHolder : null;
        if (holder != null) {
            // Binding null on unbind clears the recycled holder.
            holder.bindData(null);
        }
    }

    @Override
    public final void onRowRecycled(RowHolder holder) {
    }

    @Override
    public final void onSectionEvent(UITableView tableView, int section, int action) {
    }

    @Override
    public final void onSectionTapped(UITableView tableView, int section) {
    }

    @Override
    public final void onScrolled(int firstVisibleIndex, int lastVisibleIndex) {
    }

    // ACTIONS

    @Override
    public final void refreshList() {
        ArrayList<TradeItem> filteredItems;
        // apply filters
        synchronized (allItems) {
            RowFilter filter = new RowFilter(this);
            // Filters allItems while holding its lock, using a RowFilter built on this view.
            filteredItems = UiUtils.filterList(
                    allItems,
                    filter);
        }

        synchronized (visibleItems) {
            if (visibleItems.size() > 0) visibleItems.clear();
            // If the filter returns null, the unfiltered allItems list is shown instead.
            visibleItems.addAll((filteredItems == null) ? allItems : filteredItems);
        }

        // sort the visible rows
        sortRows();

        // post refresh for UI
        UiUtils.runOnUiThread(new UiTask(26, this));
    }

    public final void sortRows() {
        // An empty list is not sorted. Otherwise RowComparator, built with this view and 0, orders
        // the rows while visibleItems is locked.
        if (this.visibleItems.size() == 0) return;

        synchronized (visibleItems)
        {
            Collections.sort(this.visibleItems, new RowComparator(this, 0));
        }
    }
}
