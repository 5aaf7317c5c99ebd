package table;

import types.QuoteField;

/**
 * A table's column set: per column its width (dp), flag, field, cell type (3 text, 12 button),
 * header (a string id or text) and gravity. Every array has columnCount entries.
 */
public class DialogHolder {
    public int columnCount, keyColumn, fixedColumns;
    public int[] widths = {}, cellTypes = {}, gravities = {};
    public boolean[] flags = {};
    public QuoteField[] fields = {};
    public Object[] headers = {};

    public void reset() {
        columnCount = keyColumn = fixedColumns = 0;
        widths = cellTypes = gravities = new int[0];
        flags = new boolean[0];
        fields = new QuoteField[0];
        headers = new Object[0];
    }

    public void setColumnWidths(int... widths) { this.widths = widths; }

    public void setColumnFlags(boolean... flags) { this.flags = flags; }

    public void setColumnFields(QuoteField... fields) { this.fields = fields; }

    public void setCellTypes(int... cellTypes) { this.cellTypes = cellTypes; }

    public void setHeaders(Object... headers) { this.headers = headers; }

    public void setGravities(int... gravities) { this.gravities = gravities; }
}
