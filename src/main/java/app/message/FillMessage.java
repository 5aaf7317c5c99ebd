package app.message;

import java.util.ArrayList;
import java.util.Date;

import message.AccountMessage;
import protocol.ActionKind;

/**
 * The reply to an order's fee preview: the order as sent, its prices scaled by priceDivisor, the
 * charges and the net amount.
 */
public class FillMessage extends AccountMessage {
    public boolean isBuy;
    public String orderType, tradeCode;
    public Double price, stopPrice;
    public Long quantity;
    public double priceDivisor = 1.0, scaledPrice = Double.NaN, scaledStopPrice = Double.NaN;
    public double factor = 1.0, factorValue = 1.0, multiplier = 1.0, marketPrice = Double.NaN;
    public double totalCharges, netAmount = Double.NaN, amount = Double.NaN;
    /** The order's limit price (a trigger's initial lower limit, an OCO's lower limit). */
    public double limitPrice = Double.NaN;
    public Date tradeTime;
    public final ArrayList charges = new ArrayList();

    public FillMessage(int requestId, ActionKind actionKind, boolean success) {
        super(requestId, actionKind, success);
    }

    /** The order's amount follows its quantity: price times quantity times the multiplier. */
    public void onQuantityChanged() {
        amount = quantity == null || Double.isNaN(scaledPrice) ? Double.NaN : scaledPrice * quantity * multiplier;
    }

    public void setFactor(double value) {
        factor = value;
    }

    public void setFactorValue(double value) {
        factorValue = value;
    }

    public short exchangeCode;
}
