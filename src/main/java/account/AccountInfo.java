/*
 * Holds one client's trading account: flat figures for balances, limits and ratios, and a
 * concurrent map from currency code to that currency's AccountContext. getCash and its three
 * aliases are the only way into the map. With create set, a missing currency gets a context built
 * from this account and its account type, so the context's accountId is this clientId. The
 * currencies list is kept apart from the map, and nothing here keeps the two in step.
 */
package account;

import data.DataSource;
import java.util.ArrayList;
import types.AccountType;

/** A trading account of a client: its balances, limits and ratios, and its cash by currency. */
public class AccountInfo extends DataSource {
    /**
     * Both identity fields are final; the account type is also handed to every currency context
     * that getCash creates.
     */
    public AccountInfo(AccountType type, String clientId) {
        this.accountType = type;
        this.clientId = clientId;
    }

    public final AccountType accountType;
    public final String clientId;
    /**
     * Keyed by currency code. ConcurrentHashMap rejects null keys, so getCash with a null currency
     * throws NullPointerException instead of returning null.
     */
    public final java.util.concurrent.ConcurrentHashMap<String, AccountContext> cash = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * The list is set from outside and is not taken from the keys of cash, so a currency can be in
     * one and missing from the other.
     */
    public ArrayList<String> currencies = new ArrayList<>();
    /** The account's cash in the currency, made when missing and create is set. */
    public AccountContext getCash(String currency, boolean create) {
        // computeIfAbsent is atomic per key, so two threads asking for the same currency with
        // create set share one context. Example: with no USD entry, getCash("USD", false) returns
        // null, while getCash("USD", true) stores a new USD context and returns it.
        return create ? cash.computeIfAbsent(currency, c -> new AccountContext(this, c, accountType)) : cash.get(currency);
    }
    public void setCurrencies(ArrayList<String> currencies) {
        // Keeps the caller's list itself, so changes the caller later makes to it show here.
        this.currencies = currencies;
    }

    /**
     * The figures below start at 0.0 or null, unlike the NaN-initialised summary fields, so a
     * value the server never sent reads as zero.
     */
    public double availBalance;
    public double availStockMarketValue;
    public double buyingPower;
    public double marginLimit;
    public String marginRatioRaw;
    public String marginRatioHsc;
    public String debtRatio;
    public String equityRatio;
    public String assetDebtRatio;
    public double availStockMarginValue;
    public double withdrawBalance;
    public double buyingPowerCny;
    public double buyingPowerSgd;
    public double buyingPowerUsd;
    public double maxWithdrawBalance;
    public double maxWithdrawBalanceBg;
    public double extraCredit;
    public double remainMarginLimit;
    public double remainCreditLimit;
    public double equityBalance;
    public double initialMarginRequirement;
    public double marginCallAmount;
    public double equity;
    public double excessEquity;
    public double mmr;
    public double maxWithdrawableAmt;
    public double maxDailyTranAmt;
    public double minDailyTranAmt;
    public double usedDailyTranAmt;
    public double estCiaAmt;
    public double estCiaFee;
    public double bankWithdrawableBalance;
    public String baseCurrency;

    /**
     * This and the next two methods are plain aliases of getCash and follow the same create rule.
     */
    public AccountContext getCurrencyCash(String currency, boolean create) { return getCash(currency, create); }

    public AccountContext getAccountContext(String currency, boolean create) { return getCash(currency, create); }

    public AccountContext getAccount(String currency, boolean create) { return getCash(currency, create); }

    /** The position figures of the account summary rows (app.ui.cashholding.CashHoldingViewHolder), by their QuoteField ordinal; the server does not send them yet. */
    public Double exchgRate647 = Double.NaN, marginRatio688 = Double.NaN, value541 = Double.NaN, value553 = Double.NaN, value648 = Double.NaN,
            value649 = Double.NaN, value650 = Double.NaN, value651 = Double.NaN, value653 = Double.NaN, value654 = Double.NaN, value655 = Double.NaN,
            value656 = Double.NaN, value657 = Double.NaN, value658 = Double.NaN, value660 = Double.NaN, value661 = Double.NaN, value662 = Double.NaN,
            value663 = Double.NaN, value664 = Double.NaN, value668 = Double.NaN, value669 = Double.NaN, value670 = Double.NaN, value671 = Double.NaN,
            value675 = Double.NaN, value676 = Double.NaN, value677 = Double.NaN, value678 = Double.NaN, value680 = Double.NaN, value681 = Double.NaN,
            value682 = Double.NaN, value685 = Double.NaN, value686 = Double.NaN, value687 = Double.NaN, value693 = Double.NaN, value694 = Double.NaN,
            value695 = Double.NaN, value696 = Double.NaN, value697 = Double.NaN, value698 = Double.NaN, value701 = Double.NaN, value702 = Double.NaN,
            value703 = Double.NaN, value704 = Double.NaN, value706 = Double.NaN, value707 = Double.NaN, value710 = Double.NaN, value711 = Double.NaN,
            value712 = Double.NaN, value713 = Double.NaN, value714 = Double.NaN, value716 = Double.NaN, value717 = Double.NaN, value734 = Double.NaN,
            value735 = Double.NaN, value755 = Double.NaN, value756 = Double.NaN, value757 = Double.NaN, value844 = Double.NaN, value846 = Double.NaN,
            value847 = Double.NaN, value848 = Double.NaN, value849 = Double.NaN;
    public int marginStatus;
}
