package androidx.emoji2.text;

import android.widget.TextView;

import app.format.StyleKind;
import app.format.ValueFormatter;
import app.orderbook.OrderRowHolder;
import o2.Order;
import types.OrderStatus;

/**
 * The app's row tasks by kind, run on the main thread. Kind 10: an order book row shows the
 * order's status, styled by the status.
 */
public final class n_2 implements Runnable {
    public final Object target, value, data;
    public final int kind;

    public n_2(Object target, Object value, Object data, int kind) {
        this.target = target;
        this.value = value;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10: {
                OrderRowHolder holder = (OrderRowHolder) target;
                OrderStatus status = (OrderStatus) value;
                holder.setStyledText((TextView) holder.cells.status, status == null ? "" : ValueFormatter.getOrderStatusLabel(status), StyleKind.StyleDef, status, false);
                break;
            }
            default:
                break;
        }
    }
}
