package app.event;

import java.util.Date;

import event.AccountEvent;

/** An order request: what the ticket sends and what the reply fills in. */
public class FillEvent extends AccountEvent {
    /** The order's side: a Buy unless the fill says Sell (a holding's Sell button). */
    public boolean isBuy = true;
    public String orderType, tradeCode, exchangeOrderId, condition, responseStatus, orderStatus;
    public Double price, stopPrice;
    public double limitPrice = Double.NaN;
    public Long quantity;
    public Date tradeTime;
    /** Whether the ticket opens at once (a futures price tap). */
    public boolean openTicket;

    /** The prefilled symbol of a ticket, under either name the callers use. */
    public String code, symbol;
    /** Whether the ticket fills in more from the symbol (a position's ticket: no). */
    public boolean autoFill;
}
