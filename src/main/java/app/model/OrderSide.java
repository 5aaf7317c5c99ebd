package app.model;

import java.util.Date;

/** One trade of a quote's trade log: its sequence (the log's key), time, price, quantity and side. */
public final class OrderSide {
    public final int sequence;
    public final Date time;
    public final double price;
    public final long quantity;
    /** Who took the trade: the buyer, the seller, or None. */
    public final types.OrderSide side;

    public OrderSide(int sequence, Date time, double price, long quantity, types.OrderSide side) {
        this.sequence = sequence;
        this.time = time;
        this.price = price;
        this.quantity = quantity;
        this.side = side;
    }
}
