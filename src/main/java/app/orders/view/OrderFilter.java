package app.orders.view;

import o2.Order;

/**
 * Two checks made against an OrderDetailsFragment: one on a code string, one on a whole Order.
 */
public interface OrderFilter {

    boolean acceptCode(OrderDetailsFragment fragment, String code);

    boolean acceptOrder(OrderDetailsFragment fragment, Order order);
}
