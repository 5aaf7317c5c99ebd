package listview;

import types.QuoteField;

/** What a row's cell shows: its column's field and the cell's view type (8 is the compound name cell). */
public final class CellContext {
    public final QuoteField column, field;
    public final int index, viewType;

    public CellContext(QuoteField column, int viewType) {
        this.column = this.field = column;
        this.index = this.viewType = viewType;
    }
}
