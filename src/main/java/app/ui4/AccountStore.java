package app.ui4;

import core.AppContext;
import types.AccountType;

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
}
