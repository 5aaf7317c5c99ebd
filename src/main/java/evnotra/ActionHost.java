package evnotra;

import table.BaseTableAdapter;

/** A button cell of a table row: its row's data, its adapter, and its section and row. */
public final class ActionHost {
    public final Object data;
    public final BaseTableAdapter adapter;
    public final int sortOrder, sortField;

    public ActionHost(Object data, BaseTableAdapter adapter, int section, int row) {
        this.data = data;
        this.adapter = adapter;
        this.sortOrder = section;
        this.sortField = row;
    }
}
