/*
 * Maps the flat positions of a RecyclerView onto a UITableView's sections: each section has one
 * header position followed by its rows, and one optional footer position comes after all sections.
 * Counts are read from tableView.sections on each call rather than cached.
 * UITableView.getIndexPath turns a position back into a section and row, with a negative row
 * marking a header. Binding stores each holder's position in boundPosition, which a tap reads back
 * to find its section or row. selectedPosition keeps the highlighted row across rebinds.
 */
package z2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import h1.y_2;
import k0.IndexPath;
import table.RowHolder;
import table.SectionSource;

/**
 * A table's rows: each section's header, then its rows (see UITableView.getIndexPath), then the
 * table's footer. Holders come from the table's sections; taps go back to them.
 */
public final class TableAdapter extends RecyclerView.Adapter<RowHolder> {
    private static final int HEADER = 0, ROW = 1, FOOTER = 2;

    public final UITableView tableView;
    public y_2 touchHelper;
    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;

    public TableAdapter(UITableView tableView) {
        this.tableView = tableView;
    }

    private int rowCount() {
        SectionSource s = tableView.sections;
        int count = s == null ? 0 : s.getSectionCount();
        // Starting from count adds one header position per section: two sections of 3 and 0 rows
        // give 2 + 3 + 0 = 5 positions.
        int rows = count;
        for (int i = 0; i < count; i++) rows += s.getRowCount(i);
        return rows;
    }

    @Override
    public int getItemCount() {
        return rowCount() + (tableView.tableFooter != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past rowCount exist only when a footer is set, so such a position is the
        // footer.
        if (position >= rowCount()) return FOOTER;
        return UITableView.getIndexPath(tableView, position).row < 0 ? HEADER : ROW;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionSource s = tableView.sections;
        // The footer is a single holder owned by the table and is returned as it is, not created.
        if (viewType == FOOTER) return tableView.tableFooter;
        return viewType == HEADER ? s.createHeaderHolder(tableView, parent) : s.createRowHolder(tableView, tableView);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.boundPosition = position;
        // The footer is recognised by identity. It only records itself in the table state and is
        // never bound to a section.
        if (holder == tableView.tableFooter) {
            tableView.tableState.footerHolder = holder;
            return;
        }
        IndexPath path = UITableView.getIndexPath(tableView, position);
        if (path.row < 0) tableView.sections.bindHeader(tableView, holder, path.section);
        else tableView.sections.bindRow(tableView, holder, path.section, path.row);
        // Holders are recycled, so every bind sets the highlight again, clearing it on a holder
        // that showed the old selected row.
        holder.setSelected(position == selectedPosition);
    }

    @Override
    public void onViewRecycled(RowHolder holder) {
        SectionSource s = tableView.sections;
        if (s != null && holder != tableView.tableFooter) {
            s.unbindRow(holder);
            s.onRowRecycled(holder);
        }
        // -1 marks the holder as unbound, and the check in onItemClick then ignores taps on it.
        holder.boundPosition = -1;
    }

    @Override
    public void onItemClick(RecyclerView parent, RowHolder holder) {
        SectionSource s = tableView.sections;
        int position = holder.boundPosition;
        if (s == null || position < 0 || holder == tableView.tableFooter) return;
        IndexPath path = UITableView.getIndexPath(tableView, position);
        if (path.row < 0) {
            s.onSectionTapped(tableView, path.section);
            return;
        }
        if (holder.highlightable) {
            // The previously selected row is told it is unselected before the selection moves.
            // Tapping the same row again sends no unselect.
            if (selectedPosition >= 0 && selectedPosition != position) s.onRowUnselected(tableView, selectedPosition);
            selectedPosition = position;
            d();
        }
        s.onRowTapped(tableView, position);
    }
}
