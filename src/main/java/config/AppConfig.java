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
    public Theme theme = Theme.Slot1;
    public float fontSize = 1f;
    public Market market = Market.HK;
    /** Pads HK symbol codes to five digits. */
    public boolean padSymbolCode = true;
    /** 2: the special market mode. */
    public int marketMode;
    /** Whether account numbers are shown. */
    public boolean showAccount = true;

    /** The market the account requests name (issue 7). */
    public Market requestSource = Market.HK;
    public static AppConfig instance() { return getInstance(); }

    /** The screen's layout mode and size, for the tickets' popups and panels. */
    public int layoutMode, screenWidth, screenHeight;
    public android.util.DisplayMetrics displayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();
    /** The layout style of the info grids' cells. */
    public int layoutStyle;
    /** The device type: 3 is the phone this app runs on (compact rows, popups for details). */
    public int deviceType = 3;
}
