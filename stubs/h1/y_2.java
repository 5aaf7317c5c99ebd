// Stand-in for androidx ItemTouchHelper under its minified name: i(recyclerView) attaches it to a
// list (null detaches), and a long press on an item then asks the callback to move it one up.
package h1;

import androidx.recyclerview.widget.RecyclerView;

public class y_2 {
    public interface Callback {
        boolean onMove(RecyclerView list, int from, int to);
    }

    private final Callback callback;
    private RecyclerView attached;

    public y_2(Callback callback) {
        this.callback = callback;
    }

    /** attachToRecyclerView. */
    public void i(RecyclerView list) {
        attached = list;
    }

    /** Moves the item at from to to, when attached. */
    public boolean move(int from, int to) {
        return attached != null && callback.onMove(attached, from, to);
    }
}
