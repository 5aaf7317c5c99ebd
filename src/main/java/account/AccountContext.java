package account;

import data.DataSource;

/** An account's cash in one currency. */
public class AccountContext extends DataSource {
    public AccountContext(String currency) {
        this.currency = currency;
    }

    public final String currency;

    public double cashBalance = Double.NaN;
    public double availableBalance = Double.NaN;
    public double availStockMarginValueDelay = Double.NaN, unsettledCash = Double.NaN, unclearingCheque = Double.NaN;

    public void setCashBalance(double value) {
        cashBalance = value;
    }
    public double cashOnHold = Double.NaN;
    public double buySellConsideration = Double.NaN;
    public double availMargin = Double.NaN;
    public double availMarketValue = Double.NaN;
    public double exchangeRate = Double.NaN;
    public double accruedInterest = Double.NaN;
    public double totalPnl = Double.NaN;
    public double buyingPower = Double.NaN;
    public double availCashBalance = Double.NaN;
}
