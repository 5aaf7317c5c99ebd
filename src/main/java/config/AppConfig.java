package config;

import lang.Language;
/**
 * The app's configuration, one instance.
 */
public class AppConfig {
    private static AppConfig instance;
    /** The configured login setting. */
    public String loginSetting;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    // ---- display options that ValueFormatter and the OTP screen read (issue 5) ----

    /** The language of the texts. */
    public Language language = Language.English;
    /** 2: the special market mode. */
    public int marketMode;
    /** Whether account numbers are shown. */
    public boolean showAccount = true;
}
