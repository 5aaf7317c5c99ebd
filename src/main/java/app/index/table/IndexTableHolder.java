package app.index.table;

import table.RowHolder;

/** The table holder of an index list row. */
public final class IndexTableHolder extends RowHolder {
    public final IndexQuoteTableView row;

    public IndexTableHolder(IndexQuoteTableView row) {
        super(row.layout.root);
        this.row = row;
    }
}
