package z2;

import h1.y_2;

/** The drag callback of a table's touch helper. No table's sections reorder rows. */
public final class ItemTouchCallback implements y_2.Callback {
    public ItemTouchCallback(TableAdapter adapter) {
    }
}
