package app.orderbook;

import o2.Order;

//Listens for an order update
public interface OrderUpdateListener
{
    /**
     * Called with the order that changed.
     */
    void onOrderUpdated(Order order);
}
