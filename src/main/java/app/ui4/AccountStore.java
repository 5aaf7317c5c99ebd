package app.ui4;

import core.AppContext;
import types.AccountType;
import account.AccountInfo;
import java.util.HashMap;

/**
 * The login accounts' store, one instance.
 */
public class AccountStore {
    public static AccountStore instance;
    /** The login setting that the next login uses. */
    public String loginSetting;

    /** Takes the login setting now in force for the next login. */
    public static void prepareLogin() {
        instance.loginSetting = ((AppContext) AppContext.instance).loginSetting;
    }

    public static void login(AccountType market, String loginId, String password) {
        // The login flow (issue 5) sends the login.
    }

    public final HashMap<String, AccountInfo> accounts = new HashMap<>();

    public static synchronized AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    /** The account of the market and client id; with create, a new one when there is none. */
    public synchronized AccountInfo getAccount(AccountType market, String clientId, boolean create) {
        String key = market + ":" + clientId;
        AccountInfo account = accounts.get(key);
        if (account == null && create) {
            account = new AccountInfo();
            account.clientId = clientId;
            accounts.put(key, account);
        }
        return account;
    }
}
