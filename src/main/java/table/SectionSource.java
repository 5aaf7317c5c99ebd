package table;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import k0.IndexPath;

/**
 * What a UITableView shows: its sections, their rows and the holders that draw them, and what the
 * user does with them. Implementers name the callbacks in several ways; each name hands on to the
 * next, so an implementer overrides the one it uses.
 */
public interface SectionSource {
    int getSectionCount();

    default int getRowCount(int section) { return getItemCount(section); }

    default int getItemCount(int section) { return 0; }

    default RowHolder createHeaderHolder(UITableView table, ViewGroup parent) { return onCreateHeaderViewHolder(table, parent); }

    default RowHolder onCreateHeaderViewHolder(UITableView table, ViewGroup parent) { return null; }

    default RowHolder createRowHolder(UITableView table, RecyclerView parent) { return onCreateRowViewHolder(table, parent); }

    default RowHolder onCreateRowViewHolder(UITableView table, RecyclerView parent) { return null; }

    default void bindHeader(UITableView table, RowHolder holder, int section) { onBindHeaderHolder(table, holder, section); }

    default void onBindHeaderHolder(UITableView table, RowHolder holder, int section) { onHeaderBound(table, holder, section); }

    default void onHeaderBound(UITableView table, RowHolder holder, int section) { }

    void bindRow(UITableView table, RowHolder holder, int section, int row);

    default void unbindRow(RowHolder holder) { onRowUnbound(holder); }

    default void onRowUnbound(RowHolder holder) { }

    default void onRowRecycled(RowHolder holder) { }

    /** A tap on the row at a flat table position. */
    default void onRowTapped(UITableView table, int position) { onRowSelected(table, position); }

    default void onRowSelected(UITableView table, int position) {
        IndexPath path = UITableView.getIndexPath(table, position);
        onItemClick(table, path.section, path.row);
    }

    default void onItemClick(UITableView table, int section, int row) { }

    default void onRowUnselected(UITableView table, int position) { }

    default void onSectionTapped(UITableView table, int section) { onSectionSelected(table, section, -1); }

    default void onSectionSelected(UITableView table, int section, int row) { }

    default void onSectionDeselected(int section, int row) { }

    default void onSectionEvent(UITableView table, int section, int action) { }

    /** The first and last rows that show after a scroll. */
    default void onRowRangeChanged(UITableView table, int first, int last) { onScrolled(first, last); }

    default void onScrolled(int first, int last) { }

    default void onTableScrolled(int dx, int dy) { }

    /** Pull to refresh. */
    default void onRefresh() { }
    /** The table's data was loaded again, or its load ended. */
    default void onDataRefreshed() { }
    default void onLoadComplete() { }
    default void onLoadFinished(boolean success) { }
    default void setTableRefreshAllowed(boolean allowed) { }
}
