package app.ui4;

import core.AppContext;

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
}
