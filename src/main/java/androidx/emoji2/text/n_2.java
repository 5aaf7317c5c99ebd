package androidx.emoji2.text;

import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import account.Payee;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orderbook.OrderRowHolder;
import types.OrderStatus;
import ui.resources.ColorRes;

/**
 * The app's text updates by kind, run on the main thread. Kind 9: the derivatives ticket's
 * unrealized P/L, coloured by its sign. Kind 10: an order book row shows the order's status.
 * Kind 11: a trade history row shows the order's status, its block coloured by it. Kind 18: an
 * order list row shows the order's status.
 */
public final class n_2 implements Runnable {
    public final Object target, data, value;
    public final String text;
    public final int kind;

    public n_2(Object target, String text, Object data, int kind) {
        this.target = target;
        this.text = text;
        this.value = text;
        this.data = data;
        this.kind = kind;
    }

    public n_2(Object target, Object value, Object data, int kind) {
        this.target = target;
        this.text = null;
        this.value = value;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            TextView label = (TextView) ((UCTicketDerivativesSimpleInputView) target).ticketViews.lblValProfit;
            double pl = ((Payee) data).unrealizedPL;
            if (label != null) {
                label.setText(text);
                label.setTextColor(UiUtils.getColor(pl > 0 ? ColorRes.FGCOLOR_UP : pl < 0 ? ColorRes.FGCOLOR_DOWN : ColorRes.FGCOLOR_TEXT_VAL));
            }
        } else if (kind == 10) {
            OrderRowHolder holder = (OrderRowHolder) target;
            OrderStatus status = (OrderStatus) value;
            holder.setStyledText(holder.cells.status, status == null ? "" : ValueFormatter.getOrderStatusLabel(status), StyleKind.StyleDef, status, false);
        } else if (kind == 18) {
            TextView label = ((app.order.ui.OrderListItem) target).viewHolder.labelView;
            if (label != null) label.setText(value == null ? "" : ValueFormatter.getOrderStatusLabel((OrderStatus) value));
        } else if (kind == 11) {
            app.orders.history.OrderRowHolder holder = (app.orders.history.OrderRowHolder) target;
            OrderStatus status = (OrderStatus) value;
            TextView label = (TextView) holder.cells.statusLabel;
            if (label != null) label.setText(status == null ? "" : ValueFormatter.getOrderStatusLabel(status));
            if (holder.cells.statusLayout != null) holder.cells.statusLayout.setBackgroundColor(UiUtils.getColor(statusColor(status)));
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
