package account;

import types.AccountType;

/** One currency account of a client: its account, currency and market. */
public class AccountContext {
    public final AccountInfo account;
    public final String currency;
    public final AccountType accountType;

    public AccountContext(AccountInfo account, String currency, AccountType accountType) {
        this.account = account;
        this.currency = currency;
        this.accountType = accountType;
    }
}
