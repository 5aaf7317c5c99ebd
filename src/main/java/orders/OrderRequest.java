package orders;

import java.util.Date;

import types.OrderLocation;

/** An order as the ticket fills it for RequestBuilder.buildOrderRequest. */
public class OrderRequest extends RequestBase {
    public OrderLocation location = OrderLocation.None;
    public boolean goodTillCancel, goodTillDateSet, isBuy;
    public Date goodTillDate;
    public long quantity;
    public String orderType, stockCode, country, originate, currency, exchangeId, remark;
    public Object clientId;
    public double price = Double.NaN, limitPrice = Double.NaN, stopPrice = Double.NaN;
    /** The order's zone as hours from UTC. */
    public int timeZoneOffset;

    // ---- the tickets ----
    public String symbol, accountNo;
    public short expiryDays = Short.MIN_VALUE;
    public boolean isOrderT1;

    public OrderRequest() {
    }

    /** An order that a ticket fills. */
    public OrderRequest(Object owner) {
    }
}
