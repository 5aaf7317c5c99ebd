package app.event;

import java.util.Date;

import event.AccountEvent;

/** An order request: what the ticket sends and what the reply fills in. */
public class FillEvent extends AccountEvent {
    public boolean isBuy;
    public String orderType, tradeCode, exchangeOrderId, condition, responseStatus, orderStatus;
    public Double price, stopPrice;
    public Long quantity;
    public Date tradeTime;
    /** The contract to trade, and whether the ticket opens at once (a futures price tap). */
    public String code;
    public boolean openTicket;
}
