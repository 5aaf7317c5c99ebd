package z2;

import androidx.recyclerview.widget.RecyclerView;

import h1.y_2;

/** The drag callback of a table's touch helper. No table's sections reorder rows, so a move is refused. */
public final class ItemTouchCallback implements y_2.Callback {
    public final TableAdapter adapter;

    public ItemTouchCallback(TableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView list, int from, int to) {
        return false;
    }
}
