/*
 * Shows a list of order references as text. setCodes copies the references, and update rebuilds
 * the text from that copy. When detailed, each reference found in the client data store is
 * followed by its side, quantity, code, price and status.
 */
package app.order.ui2;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

import app.format.FormatType;
import app.format.ValueFormatter;
import data.ClientDataStore;
import o2.Order;

/** The orders selected in the live order list, by reference; detailed, a line each with side, quantity, code, price and status. */
public final class OrderCodesView extends TextView {
    public final ArrayList<String> items = new ArrayList<>();
    public final boolean detailed;

    public OrderCodesView(Context context, boolean detailed) {
        super(context);
        this.detailed = detailed;
        setPadding(16, 8, 16, 8);
    }

    public void setCodes(ArrayList<String> codes) {
        items.clear();
        // These are copied, so later changes to the caller's list show only after the next
        // setCodes.
        items.addAll(codes);
        update();
    }

    public void update() {
        StringBuilder text = new StringBuilder();
        for (String ref : items) {
            // The store is searched only in detailed mode, so the short form never looks orders
            // up.
            Order o = detailed ? ClientDataStore.getInstance().getOrder(ref, false, false, false) : null;
            // The separator goes before every reference but the first; for A and B the short form
            // reads "A, B", and the detailed form puts B on its own line.
            text.append(text.length() > 0 ? (detailed ? "\n" : ", ") : "").append(ref);
            // A reference with no stored order shows alone, without details.
            if (o != null) {
                text.append("  ").append(ValueFormatter.getSideLabel(o.side, false)).append(' ')
                        .append(ValueFormatter.formatByType(FormatType.FormatQty, o.quantity, Integer.MIN_VALUE)).append(' ').append(o.stockCode)
                        .append(" @ ").append(ValueFormatter.formatByType(FormatType.Price, o.price, Integer.MIN_VALUE)).append("  ")
                        .append(ValueFormatter.getOrderStatusLabel(o.status));
            }
        }
        setText(text);
    }
}
