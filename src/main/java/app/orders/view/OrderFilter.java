package app.orders.view;

import o2.Order;

/**
 * What an OrderDetailsFragment's parent does to fetch one order's executions and instructions.
 */
public interface OrderFilter {

    boolean requestExecs(OrderDetailsFragment fragment, String code);

    boolean requestInstrs(OrderDetailsFragment fragment, Order order);
}
