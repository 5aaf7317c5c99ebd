package config;

import data.DataSource;
import lang.Language;
import model.Market;
import types.Theme;

/**
 * The app's configuration, one instance.
 */
public class AppConfig extends DataSource {
    private static AppConfig instance;
    /** The configured login setting. */
    public String loginSetting;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Set when the app's screens were set up already; the root then only reports its lifecycle. */
    public boolean initialized;
    /** The language of the texts. */
    public Language language = Language.English;
    /** The language of the names shown (the same as language). */
    public Language languageCode = Language.English;
    public Theme theme = Theme.Slot1;
    public float fontSize = 1f;
    public Market market = Market.HK;
    /** Pads HK symbol codes to five digits. */
    public boolean padSymbolCode = true;
    /** 2: the special market mode. */
    public int marketMode;
    /** Whether account numbers are shown. */
    public boolean showAccount = true;
    /** The table layout: 3 is the compact phone layout. */
    public int layoutMode, displayMode;

    /** A size in dp scaled to pixels. */
    public int scaledSize(int dp) {
        return app.format.UiUtils.dpToPx(dp);
    }
}
