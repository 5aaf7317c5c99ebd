package listview;

import types.QuoteField;

/** One cell of a list row: the field it shows, the kind of view (0 text, 1 button, 2 image button, 3 image, 8 name box) and its width in dp. */
public final class CellContext {
    public final QuoteField field;
    public final int viewType, width;

    public CellContext(QuoteField field, int viewType, int width) {
        this.field = field;
        this.viewType = viewType;
        this.width = width;
    }
}
