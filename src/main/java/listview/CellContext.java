package listview;

import types.QuoteField;

/** What a row's cell shows: its field (also named column) and its width in dp. */
public class CellContext {
    public final QuoteField field, column;
    public final int width;

    public CellContext(QuoteField field, int width) {
        this.field = this.column = field;
        this.width = width;
    }
}
