package model;

import java.util.Date;

/** One trade of a trade book: the order and trade ids, the side and the time. */
public final class TradeItem {
    public final String orderId, tradeId;
    public final boolean isBuy;
    public Date time = new Date(0L);

    public TradeItem(String orderId, String tradeId, boolean isBuy) {
        this.orderId = orderId;
        this.tradeId = tradeId;
        this.isBuy = isBuy;
    }
}
