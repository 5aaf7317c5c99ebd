package account;

import data.DataSource;
import java.util.ArrayList;
import types.AccountType;

/** A trading account of a client: its balances, limits and ratios, and its cash by currency. */
public class AccountInfo extends DataSource {
    public AccountInfo(AccountType type, String clientId) {
        this.accountType = type;
        this.clientId = clientId;
    }

    public final AccountType accountType;
    public final String clientId;
    public final java.util.concurrent.ConcurrentHashMap<String, AccountContext> cash = new java.util.concurrent.ConcurrentHashMap<>();

    public ArrayList<String> currencies = new ArrayList<>();
    /** The account's cash in the currency, made when missing and create is set. */
    public AccountContext getCash(String currency, boolean create) {
        return create ? cash.computeIfAbsent(currency, c -> new AccountContext(this, c, accountType)) : cash.get(currency);
    }
    public void setCurrencies(ArrayList<String> a0) { if (!(java.util.Objects.equals(currencies, a0))) { currencies = a0; } }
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

    public AccountContext getCurrencyCash(String currency, boolean create) { return getCash(currency, create); }

    public AccountContext getAccountContext(String currency, boolean create) { return getCash(currency, create); }

    public AccountContext getAccount(String currency, boolean create) { return getCash(currency, create); }
}
