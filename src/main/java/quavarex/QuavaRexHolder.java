package quavarex;

import table.RowHolder;

/** The table holder of a quote row. */
public final class QuavaRexHolder extends RowHolder {
    public final QuavaRexRow row;

    public QuavaRexHolder(QuavaRexRow row) {
        super(row.layout.root);
        this.row = row;
    }
}
