package app.ui.cashholding;

import types.QuoteField;

/** One line of a sectioned account table: its caption and the field it shows (a section's first item is its title). */
public final class RowItem {
    public final String caption;
    public final QuoteField field;

    public RowItem(String caption, QuoteField field) {
        this.caption = caption;
        this.field = field;
    }
}
