/*
 * Shows the executions of one Order in a single-section table sorted by execution time.
 * setDataContext registers the panel for the order's OrderExecs field, and each update copies the
 * order's match records into execs. refreshOrders then copies execs into sortedOrders, sorts that
 * list and posts a UI task. Acting as the table's SectionSource, the panel supplies row counts and
 * creates header and row holders. bindRow hands each ExecRowHolder the record at its index, and
 * onRowUnbound releases it.
 */
package app.tortavo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import tradebook.TradeBookHolder;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;
import java.util.Collections;

import l3.BaseView;
import ui.UiTask;

import model.MatchRecord;
import o2.Order;

import types.QuoteField;
import types.SortOrder;

import app.format.UiUtils;

import app.futures.hkex.FieldComparator;

import table.RowHolder;
import table.SectionSource;

public final class TortaVoPanel extends BaseView implements BrokerListener, SectionSource
{
    /**
     * Holds the table view found in the constructor.
     */
    public final           TradeBookHolder tableHolder = new TradeBookHolder();
    public static final int ZERO_VALUE = 0;

    /**
     * The sort key and direction are final, so the sorting cannot change after construction.
     */
    public final           QuoteField sortKey                    = QuoteField.ExecTime;
    public final           SortOrder sortDirection          = SortOrder.Ascending;
    /**
     * Latest copy of the bound order's match records, replaced on each OrderExecs update.
     */
    public final           ArrayList<MatchRecord> execs         = new ArrayList<>();

    /**
     * The list the table rows read from, rebuilt from execs and sorted in refreshOrders.
     */
    public final ArrayList<MatchRecord> sortedOrders = new ArrayList<>();

    @Override
    public RowHolder onCreateHeaderViewHolder(final UITableView sender, final ViewGroup parent)
    {
        // useMxLayout selects between the two header layout variants; rows use the same switch.
        final int layoutId = useMxLayout ? LayoutRes.mx_order_exec_table_header : LayoutRes.order_exec_table_header;
        final View headerView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ExecHeaderHolder(headerView);
    }

    @Override
    public void bindHeader(final UITableView sender, final RowHolder holder, final int section)
    {
        // A holder of any other type is ignored.
        final ExecHeaderHolder h = (holder instanceof ExecHeaderHolder) ? (ExecHeaderHolder) holder : null;
        if (h != null) h.fillHeaders();
    }

    @Override
    public RowHolder onCreateRowViewHolder(final UITableView sender, final RecyclerView parent)
    {
        final int layoutId = useMxLayout ? LayoutRes.mx_order_exec_table_row : LayoutRes.order_exec_table_row;
        final View rowView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final ExecRowHolder holder = new ExecRowHolder(rowView);
        holder.highlightable = false;
        return holder;
    }

    @Override
    public void onRowRecycled(final RowHolder rh) { }

    @Override
    public void bindRow(final UITableView sender, final RowHolder rh, final int section, final int row)
    {
        final ExecRowHolder h = (rh instanceof ExecRowHolder) ? (ExecRowHolder) rh : null;
        MatchRecord order = null;
        // An index past the end yields null, which bindOrder shows as a cleared row; with three
        // records, row 3 gets null.
        if (row < sortedOrders.size()) order = sortedOrders.get(row);
        if (h != null) h.bindOrder(order);
    }

    @Override
    public void onRowUnbound(final RowHolder rh)
    {
        final ExecRowHolder h = (rh instanceof ExecRowHolder) ? (ExecRowHolder) rh : null;
        // Binding null unregisters the holder from its record, so a detached row stops receiving
        // updates.
        if (h != null) h.bindOrder(null);
    }

    @Override
    public void onRowSelected(final UITableView sender, final int pos) { }

    @Override
    public void onSectionSelected(final UITableView sender, final int sectionIndex, final int row) { }

    @Override
    public void onSectionDeselected(final int sectionIndex, final int row) { }

    public TortaVoPanel(final Activity host)
    {
        super(host);

        // Inflate the layout and bind the table
        final LayoutInflater inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflater returns this panel, so the lookup below searches the
        // panel's own hierarchy.
        final View root = inflater.inflate(LayoutRes.order_exec_table_view_ctrl, this, true);

        tableHolder.tableView = (UITableView) root.findViewById(ViewIds.viewTable);
        // Assigning sections routes the table's count, create and bind callbacks to this panel.
        if (tableHolder.tableView != null) tableHolder.tableView.sections = this;

        final ArrayList<QuoteField> sortFields = new ArrayList<>();
        synchronized (sortFields)
        {
            if (sortFields.size() > ZERO_VALUE) sortFields.clear();
            sortFields.add(sortKey);
        }
    }

    public void sortOrders(final QuoteField col)
    {
        // An empty list returns without sorting.
        if (sortedOrders.size() == 0)
        {
            return;
        }
        ArrayList<MatchRecord> localOrders = new ArrayList<>();
        synchronized (sortedOrders)
        {
            for (MatchRecord order : sortedOrders)
            {
                if (order != null) localOrders.add(order);
            }
        }

        synchronized (sortedOrders)
        {
            // Sorts the shared list in place under its lock, with a comparator built from this
            // panel and the column.
            Collections.sort(sortedOrders, new FieldComparator(this, col));
        }
    }

    @Override
    public void refreshOrders()
    {
        synchronized (sortedOrders)
        {
            // Clearing before copying makes sortedOrders mirror execs instead of growing on every
            // refresh.
            if (sortedOrders.size() > ZERO_VALUE) sortedOrders.clear();
            sortedOrders.addAll(execs);
        }
        sortOrders(sortKey);
        UiUtils.post(new UiTask(29, TortaVoPanel.this));
    }

    public void applyDataUpdate(final QuoteField col, final Order o)
    {
        // Only OrderExecs changes are acted on; any other field is ignored.
        if (col == QuoteField.None) return;
        switch (col)
        {
            case OrderExecs:
                // newExecs must be non-null here, since its size is read below.
                final ArrayList<MatchRecord> newExecs = o.matchRecords;
                synchronized (execs)
                {
                    if (execs.size() > ZERO_VALUE) execs.clear();
                    if (newExecs.size() > ZERO_VALUE) execs.addAll(newExecs);
                }
                refreshOrders();
                break;
        }
    }

    public Order dataContext = null;

    public void setDataContext(final Order c)
    {
        // Re-setting the same order skips re-registration but still reloads the executions below.
        if (dataContext != c)
        {
            if (dataContext != null)
            {
                dataContext.removeListener(this, QuoteField.OrderExecs);
                dataContext = null;
            }
            if (c != null)
            {
                dataContext = c;
                dataContext.addListener(this, QuoteField.OrderExecs);
            }
        }
        // With no order, a placeholder Order stands in so that applyDataUpdate always receives a
        // non-null order and the table still reloads.
        Order o = (dataContext != null) ? dataContext : new Order(null);
        applyDataUpdate(QuoteField.OrderExecs, o);
    }

    @Override
    public void onDataChanged(final DataSource s, final QuoteField field)
    {
        // The changed field is passed through, and applyDataUpdate filters out everything except
        // OrderExecs.
        if (s instanceof Order)
        {
            applyDataUpdate(field, (Order)s);
        }
    }

    @Override
    public void setShowSeparators(boolean show)
    {
        if (tableHolder.tableView != null) tableHolder.tableView.showSeparators = show;
    }

    @Override
    public void setRefreshing(boolean show)
    {
        if (tableHolder.tableView != null)
        {
            tableHolder.tableView.postLayoutUpdate(false);
        }
    }

    @Override
    public void onRefresh() { }

    /**
     * The count follows sortedOrders, the same list bindRow indexes.
     */
    @Override
    public int getRowCount(final int section) { return sortedOrders.size(); }

    /**
     * There is exactly one section, so bindRow never needs its section argument.
     */
    @Override
    public int getSectionCount() { return 1; }
}
