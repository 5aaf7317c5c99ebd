/*
 * Looks up each order reference in the owner's data store. With field 1 and at least one order
 * found, it compares input times; otherwise it compares the reference strings. The result is then
 * flipped for Descending.
 */
package j2;

import java.util.Comparator;
import java.util.Date;

import base.BaseFragment;
import o2.Order;
import types.SortOrder;

/**
 * Orders (by their reference) in a screen's order list: field 1 by input time, else by
 * reference; descending puts the latest first.
 */
public final class OrderComparator implements Comparator<Object> {
    public final BaseFragment owner;
    public final SortOrder order;
    public final int field;

    public OrderComparator(BaseFragment owner, SortOrder order, int field) {
        this.owner = owner;
        this.order = order;
        this.field = field;
    }

    @Override
    public int compare(Object a, Object b) {
        Order x = owner.dataStore.getOrder((String) a, false, false, false);
        Order y = owner.dataStore.getOrder((String) b, false, false, false);
        int result;
        if (field == 1 && (x != null || y != null)) {
            // A missing order sorts before a found one, and an order with no input time counts as
            // time zero; for example, missing against found gives -1.
            result = x == null ? -1 : y == null ? 1 : time(x).compareTo(time(y));
        } else {
            // Field 1 also falls back here when neither reference resolves.
            result = String.valueOf(a).compareTo(String.valueOf(b));
        }
        // Any order but Descending, None included, keeps the ascending result.
        return order == SortOrder.Descending ? -result : result;
    }

    private static Date time(Order order) {
        return order.inputTime != null ? order.inputTime : new Date(0L);
    }
}
