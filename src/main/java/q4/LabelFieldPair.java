package q4;

import types.QuoteField;

/** One row of a PairsDataView: its caption (a string id), its field, its place, its lines. */
public class LabelFieldPair {
    public final Integer label;
    public final QuoteField field;
    public final int index, lines;
    public final boolean highlight;
    public boolean flashOnChange;

    public LabelFieldPair(Integer label, QuoteField field, int index, boolean highlight) {
        this(label, field, index, 1, highlight);
    }

    public LabelFieldPair(Integer label, QuoteField field, int index, int lines, boolean highlight) {
        this.label = label;
        this.field = field;
        this.index = index;
        this.lines = lines;
        this.highlight = highlight;
    }

    /** A row with no caption of its own: its field is listened to, it shows in the row of its place. */
    public LabelFieldPair(QuoteField field, int index, boolean highlight) {
        this(null, field, index, 1, highlight);
    }
}
