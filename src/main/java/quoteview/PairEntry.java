package quoteview;

import app.format.StyleKind;
import types.QuoteField;

/**
 * One value of a quote grid: its caption (a string id or a text; none for a row's further values),
 * its field and row, how its row shows the row's values (span 5: this value alone), and the text
 * and style last set.
 */
public class PairEntry {
    public final int labelId;
    public String label;
    public final QuoteField field;
    public final int row, span;
    public final boolean compact;
    public boolean forceStyle;
    public String text = "";
    public StyleKind style = StyleKind.StyleVal;
    public double styleValue = Double.NaN;

    public PairEntry(int labelId, String label, QuoteField field, int row, int span, boolean compact) {
        this.labelId = labelId;
        this.label = label;
        this.field = field;
        this.row = row;
        this.span = span;
        this.compact = compact;
    }

    public PairEntry(int labelId, QuoteField field, int row, boolean compact) {
        this(labelId, null, field, row, 0, compact);
    }

    public PairEntry(int labelId, QuoteField field, int row, int span, boolean compact) {
        this(labelId, null, field, row, span, compact);
    }

    public PairEntry(int labelId, QuoteField field, int row, int span) {
        this(labelId, null, field, row, span, false);
    }

    public PairEntry(String label, QuoteField field, int row, boolean compact) {
        this(0, label, field, row, 0, compact);
    }

    public PairEntry(QuoteField field, int row, boolean compact) {
        this(0, null, field, row, 0, compact);
    }
}
