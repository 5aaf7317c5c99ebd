package model;

import data.DataSource;

/** A trade as its row shows it: symbol, side, quantity and price. */
public final class TicketEvent extends DataSource {
    public final String orderId, tradeId;
    public final boolean isBuy;
    public String symbol;
    public long qty;
    public double price = Double.NaN;

    public TicketEvent(String orderId, String tradeId, boolean isBuy) {
        this.orderId = orderId;
        this.tradeId = tradeId;
        this.isBuy = isBuy;
    }
}
