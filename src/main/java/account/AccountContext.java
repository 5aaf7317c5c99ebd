package account;

import data.DataSource;
import types.AccountType;

/** One currency account of a client: its account, currency and market, and its cash. */
public class AccountContext extends DataSource {
    public final AccountInfo account;
    public final String currency;
    public final AccountType accountType;

    public AccountContext(AccountInfo account, String currency, AccountType accountType) {
        this.account = account;
        this.currency = currency;
        this.accountType = accountType;
        this.accountId = account == null ? null : account.clientId;
    }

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

    /** The client account this currency account belongs to. */
    public final String accountId;
    public double unrealizedPL = Double.NaN, realizedPL = Double.NaN, initialMargin = Double.NaN, marginValue = Double.NaN;
}
