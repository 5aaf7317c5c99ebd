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
    /** The table layout (3 is the compact phone layout) and display mode. */
    public int displayMode;

    /** A size in dp scaled to pixels. */
    public int scaledSize(int dp) {
        return app.format.UiUtils.dpToPx(dp);
    }

    /** The current time (of the server's clock, which the device's follows). */
    public java.util.Date currentTime() {
        return new java.util.Date();
    }

    /** The market of the trade session. */
    public Market session = market;

    /** A size in dp, in pixels. */
    public int scaleSize(int dp) {
        return app.format.UiUtils.toPx(dp);
    }
    /** The market the account requests name. */
    public Market requestSource = Market.HK;
    public static AppConfig instance() { return getInstance(); }

    /** The screen's layout mode (3: the compact phone layout) and size, for the tables, the tickets' popups and panels. */
    public int layoutMode, screenWidth, screenHeight;
    public android.util.DisplayMetrics displayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();
    /** The layout style of the info grids' cells. */
    public int layoutStyle;

    /** The screen's layout class (3 = phone), under the name the transfer screen reads. */
    public int screenMode;
    /** The device type: 3 is the phone this app runs on (compact rows, popups for details). */
    public int deviceType = 3;

    /** The device type (3 = phone) under the names the order details and its rows read. */
    public int layoutType = 3, mode = 3;
    public static int appId = 3;

    public int dpToPx(int dp) { return scaleSize(dp); }
    /** The font of the table rows (the chart trade log hands it to its rows). */
    public int fontType;

    public static AppConfig get() { return getInstance(); }
}
