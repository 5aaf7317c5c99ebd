package s1;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** Lays a table's rows out one under another. */
public final class TableLayoutManager extends RecyclerView.LayoutManager {
    public final UITableView table;

    public TableLayoutManager(UITableView table) {
        this.table = table;
    }
}
