package app.table;

import table.RowHolder;
import types.QuoteField;

/** Told of a tap on a row's button: the row (its index in the section) and the button's field. */
public interface TableDelegate {
    void onRowAction(RowHolder holder, int row, QuoteField field);
}
