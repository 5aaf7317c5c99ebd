package app.account;

import broker.BrokerInfo;

/** A commission charge of an order: its rate, bounds, rounding and fee. */
public class CommissionDetail {

    public double rate;
    public double maxFee;
    public double minFee;
    public double fee;
    public int roundingType;
    public int decimalPlaces;
    public BrokerInfo brokerInfo = new BrokerInfo();
    public double amount;
    public int label;
    public int rounding;
    public int precision;
}
