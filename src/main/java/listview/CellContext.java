package listview;

import types.QuoteField;

/**
 * What a row's cell shows: its field (also named column), its width in dp, and the kind of view
 * it asks for (1 button, 2 image button, 3 image, 8 name box; otherwise the field decides), under
 * both names the rows read (viewType, index).
 */
public class CellContext {
    public final QuoteField field, column;
    public final int width;
    public final int viewType, index;

    public CellContext(QuoteField field, int width) {
        this(field, -1, width);
    }

    public CellContext(QuoteField field, int viewType, int width) {
        this.field = this.column = field;
        this.index = this.viewType = viewType;
        this.type = field;
        this.width = width;
    }

    /** The field under the name the futures rows read, and a fixed text the cell shows ("(" or ")"). */
    public final QuoteField type;
    public String text = "";
}
