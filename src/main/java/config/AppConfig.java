package config;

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
}
