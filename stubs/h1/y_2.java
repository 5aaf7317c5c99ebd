// Stand-in for androidx ItemTouchHelper under its minified name: i(recyclerView) attaches it to a
// list (null detaches). No table's sections reorder rows, so no drag is ever asked of the callback.
package h1;

import androidx.recyclerview.widget.RecyclerView;

public class y_2 {
    public interface Callback {
    }

    public y_2(Callback callback) {
    }

    /** attachToRecyclerView. */
    public void i(RecyclerView list) {
    }
}
