package account;

import data.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import types.AccountType;

/** A client's account of one market: its client id and the currencies it holds. */
public class AccountInfo extends DataSource {
    public String clientId;
    public final ArrayList<String> currencies = new ArrayList<>();

    public AccountType accountType = AccountType.Equity;
    public final HashMap<String, AccountContext> contexts = new HashMap<>();

    /** The account of one currency; with create, a new one when there is none. */
    public synchronized AccountContext getAccountContext(String currency, boolean create) {
        AccountContext context = contexts.get(currency);
        if (context == null && create) {
            context = new AccountContext(this, currency, accountType);
            contexts.put(currency, context);
        }
        return context;
    }
}
