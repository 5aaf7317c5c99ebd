package service;

import java.io.File;

import config.AppConfig;
import core.AppContext;
import data.ClientDataStore;
import data.DataSource;
import g2.BrokerListener;
import settings.UserPrefs;
import types.QuoteField;
import userpref.UserPrefWriter;

/**
 * Keeps the user's preferences (UserPref.xml in the app's files): the remembered login id and
 * password, the language and the theme. They are read at the app's start and saved after a
 * login, a password change and a change of language or theme.
 */
public final class LoginStore {
    private LoginStore() {
    }

    /** The preferences read at the start. */
    public static UserPrefs prefs = new UserPrefs();

    /** Saves the language or theme when the user changes it. */
    private static final BrokerListener SETTINGS = new BrokerListener() {
        @Override
        public void onSettingChanged(DataSource source, QuoteField field) {
            save();
        }
    };

    private static File file() {
        return new File(AppContext.instance.getFilesDir(), "UserPref.xml");
    }

    /** Reads the preferences into the app's configuration and the login store. */
    public static void load() {
        prefs = UserPrefs.load(file());
        AppConfig config = AppConfig.getInstance();
        config.language = prefs.language;
        config.theme = prefs.theme;
        ClientDataStore store = ClientDataStore.getInstance();
        store.savedLoginId = prefs.rememberLoginId ? prefs.loginId : null;
        store.savedPassword = prefs.rememberPassword ? prefs.loginPassword : null;
        config.removeListener(SETTINGS);
        config.addListener(SETTINGS, QuoteField.CurrLang);
        config.addListener(SETTINGS, QuoteField.CurrTheme);
    }

    /** A login succeeded: its id (and password, when remembered) is kept. */
    public static void loggedIn(String loginId, String password) {
        ClientDataStore store = ClientDataStore.getInstance();
        store.savedLoginId = loginId;
        if (prefs.rememberPassword) {
            store.savedPassword = password;
        }
        save();
    }

    /** Saves the remembered login and the settings. */
    public static void save() {
        ClientDataStore store = ClientDataStore.getInstance();
        AppConfig config = AppConfig.getInstance();
        prefs.loginId = prefs.rememberLoginId ? store.savedLoginId : null;
        prefs.loginPassword = prefs.rememberPassword ? store.savedPassword : "";
        prefs.language = config.language;
        prefs.theme = config.theme;
        UserPrefWriter writer = new UserPrefWriter(0);
        writer.prefs = prefs;
        writer.save(file());
    }
}
