/*
 * A PairEntry with a stored, final signed flag and a settable emphasized flag. The five public
 * constructors fill in defaults and all end in one private constructor, which passes every value
 * on to PairEntry.
 */
package widget;

import quoteview.PairEntry;
import types.QuoteField;

/** A PairEntry under the names LormeDorStockDataView reads: signed (compact), emphasized (forceStyle). */
public class FieldEntry extends PairEntry {
    public final boolean signed;
    public boolean emphasized;

    /**
     * Defaults: no label text, span 0.
     */
    public FieldEntry(int labelId, QuoteField field, int row, boolean signed) {
        this(labelId, null, field, row, 0, signed);
    }

    public FieldEntry(int labelId, QuoteField field, int row, int span, boolean signed) {
        this(labelId, null, field, row, span, signed);
    }

    /**
     * signed defaults to false.
     */
    public FieldEntry(int labelId, QuoteField field, int row, int span) {
        this(labelId, null, field, row, span, false);
    }

    /**
     * A text label goes with labelId 0.
     */
    public FieldEntry(String label, QuoteField field, int row, boolean signed) {
        this(0, label, field, row, 0, signed);
    }

    public FieldEntry(QuoteField field, int row, boolean signed) {
        this(0, null, field, row, 0, signed);
    }

    private FieldEntry(int labelId, String label, QuoteField field, int row, int span, boolean signed) {
        super(labelId, label, field, row, span, signed);
        this.signed = signed;
    }
}
