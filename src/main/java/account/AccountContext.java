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

    /** The cash figures of the account summary rows (app.ui.cashholding.CashHoldingViewHolder), by their QuoteField ordinal; the server does not send them yet. */
    public Double buyPower724 = Double.NaN, buyPower725 = Double.NaN, value541 = Double.NaN, value553 = Double.NaN, value665 = Double.NaN,
            value672 = Double.NaN, value674 = Double.NaN, value675 = Double.NaN, value720 = Double.NaN, value721 = Double.NaN, value730 = Double.NaN,
            value733 = Double.NaN, value734 = Double.NaN, value735 = Double.NaN, value736 = Double.NaN, value737 = Double.NaN, value738 = Double.NaN,
            value740 = Double.NaN, value741 = Double.NaN, value742 = Double.NaN, value758 = Double.NaN, value759 = Double.NaN;
    public String text689, text690, text743, text744, text745;
}
