package table;

import android.view.View;

import types.QuoteField;

/** Hears of taps on a TableBaseView's cells and headers and of its reloads. Each name hands on to the next. */
public interface TableListener {
    default void onCellClick(View view, int row, int column) { onItemClick(view, row, column); }

    default void onItemClick(View view, int row, int column) { }

    default void onHeaderClick(View view, int column, QuoteField field) { onItemAction(view, column, field); }

    default void onItemAction(View view, int column, QuoteField field) { }

    default void onTableUpdated() { }

    default void onTableReset() { }

    /** The table is to be sorted by the field in the order (SortOrder.None: unsorted). */
    default void setSortState(QuoteField field, types.SortOrder order) { }
}
