package task;

import android.view.View;

import app.model.QuoteData2;
import app.order.ui.OrderListItem;

/** Kind 4: an order list row's index flag shows for an index (a quote whose index type is set). */
public final class SourceUpdateTask implements Runnable {
    public final Object target, source;
    public final int kind;

    public SourceUpdateTask(Object target, int kind, Object source) {
        this.target = target;
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void run() {
        View flag = kind == 4 ? ((OrderListItem) target).viewHolder.flagView : null;
        if (flag != null) {
            flag.setVisibility(((QuoteData2) source).indexType > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
