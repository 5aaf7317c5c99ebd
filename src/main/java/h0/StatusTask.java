/*
 * Colours an order row's status cell by the ordinal of the order status, but only for kind 23; any
 * other kind does nothing.
 */
package h0;

import android.widget.TextView;

import app.format.UiUtils;
import app.order.ui2.OrderRowView;
import types.OrderStatus;
import ui.resources.ColorRes;

/** Kind 23: a live order list row's status cell coloured by the status (done green, cancelled or rejected red). */
public final class StatusTask implements Runnable {
    public final Object target, status, data;
    public final int kind;

    public StatusTask(Object target, Object status, Object data, int kind) {
        this.target = target;
        this.status = status;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        TextView view = kind == 23 ? ((OrderRowView) target).viewHolder.statusView : null;
        if (view != null) {
            // A null status counts as ordinal 0, which gets the plain value colour.
            int s = status == null ? 0 : ((OrderStatus) status).ordinal();
            // Ordinals 2 to 4 take the up colour, 5 and 19 to 23 the down colour, and the rest the
            // value colour; for example 20 is down and 6 is plain.
            view.setTextColor(UiUtils.getColor(s >= 2 && s <= 4 ? ColorRes.FGCOLOR_UP : s == 5 || (s >= 19 && s <= 23) ? ColorRes.FGCOLOR_DOWN : ColorRes.FGCOLOR_TEXT_VAL));
        }
    }
}
