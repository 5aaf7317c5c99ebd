package z2;

import androidx.recyclerview.widget.RecyclerView;

import table.RowHolder;

/** The table's decoration state: the holder that shows its footer, once created. */
public final class TableState extends RecyclerView.ItemDecoration {
    public RowHolder footerHolder;
}
