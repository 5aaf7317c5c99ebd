package androidx.emoji2.text;

import android.widget.TextView;

import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orders.history.OrderRowHolder;
import types.OrderStatus;
import ui.resources.ColorRes;

/**
 * The app's own status-cell runnable, under a library name: kind 11 shows an order's status in a
 * trade history row (its text, and the status block coloured by it).
 */
public final class n_2 implements Runnable {
    public final Object target, a, b;
    public final int kind;

    public n_2(Object target, Object a, Object b, int kind) {
        this.target = target;
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                OrderRowHolder holder = (OrderRowHolder) target;
                OrderStatus status = (OrderStatus) a;
                TextView label = (TextView) holder.cells.statusLabel;
                if (label != null) label.setText(status == null ? "" : ValueFormatter.getOrderStatusLabel(status));
                if (holder.cells.statusLayout != null) {
                    holder.cells.statusLayout.setBackgroundColor(UiUtils.getColor(statusColor(status)));
                }
                break;
            }
            default:
                break;
        }
    }

    /** Completed orders show green, cancelled or rejected red, others the panel colour. */
    static int statusColor(OrderStatus status) {
        int s = status == null ? 0 : status.ordinal();
        if (s >= 2 && s <= 4) return ColorRes.BGCOLOR_STATUS_DONE;
        if (s == 5 || (s >= 19 && s <= 23)) return ColorRes.BGCOLOR_STATUS_FAIL;
        return ColorRes.BGCOLOR_PANEL_H;
    }
}
