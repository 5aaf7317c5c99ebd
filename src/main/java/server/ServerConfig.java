package server;

import config.AppConfig;
import lang.Language;

/** The servers' addresses that the app's web pages use, and their feature flags. */
public final class ServerConfig {
    public static final AppConfig appConfig = AppConfig.getInstance();
    public static final ServerConfig shared = new ServerConfig();

    public static final class Features {
        public boolean useBackupOpenAccount;
        /** The e-service pages take the alternative address when the config names none. */
        public boolean useAltUrl;
    }

    public final Features features = new Features();
    public String openAccountUrl;
    public String openAccountBackupUrl;
    public String finiHost;
    /** The e-service pages' address (the config's EServiceURL) and its alternative. */
    public String serviceUrl, altServiceUrl;

    /** The language code that the web pages take: "en", "zh-Hant" or "zh-Hans". */
    public static String languageCode(Language language) {
        switch (language) {
            case TraditionalChinese:
                return "zh-Hant";
            case SimplifiedChinese:
                return "zh-Hans";
            default:
                return "en";
        }
    }

    /** The product id that the e-service pages take: the app's package name. */
    public static String productId() {
        return core.AppContext.instance == null ? "" : core.AppContext.instance.getPackageName();
    }
}
