package settings;

import data.DataSource;
import lang.Language;
import types.Theme;
import app.model.ModeInfo;
import java.util.Date;
import java.util.HashMap;
import r2.AccountMode;
import security.SecurityInfo;
import types.SessionStatus;

/**
 * The user's settings in force, one instance.
 */
public class SettingsProvider extends DataSource {
    private static SettingsProvider instance;
    public Language language = Language.English;
    public Theme theme;
    public float fontScale = 1f;

    public static synchronized SettingsProvider getInstance() {
        if (instance == null) {
            instance = new SettingsProvider();
        }
        return instance;
    }

    /** The equity login session (field TradeReqStatus); null while not logged in. */
    public SessionStatus equityStatus;
    /** The derivatives login session (field G2FFConnStatus). */
    public SessionStatus derivativesStatus;
    /** The stock options login session (field G2SOFConnStatus). */
    public SessionStatus stockOptsStatus;
    /** The trade connection (field TradeConnStatus). */
    public SessionStatus tradeConnStatus;
    /** The info connections (fields InfoConnStatus, FreeInfoConnStatus). */
    public SessionStatus infoConnStatus;
    public SessionStatus freeInfoConnStatus;
    /** The error text of the last failed login, for the login panel (field LoginError). */
    public String loginError;
    /** The last client id of each market (fields LastClientID, LastFuturesClientID, LastStockOptsClientID). */
    public String equityCurrency;
    public String derivativesCurrency;
    public String stockOptsCurrency;
    public Date lastQueryTime;
    public boolean isRefreshing;
    public boolean hasModeInfo;
    public final ModeInfo modeInfo = new ModeInfo();
    public AccountMode accountMode = AccountMode.None;
    /** Set once the root screen has shown itself. */
    public boolean foregroundReady;
    public boolean offlineMode;
    /** The market's time zone, in hours from UTC. */
    public int timeZone = 8;
    public String localMarketLabel;
    public final HashMap<String, Object> brokerMap = new HashMap<>();
    public final HashMap<Short, SecurityInfo> exchangeInfo = new HashMap<>();
    /** The item (symbol) selected on the screen shown. */
    public Object selection;

    public SecurityInfo getExchangeInfo(short exchange) {
        return exchangeInfo.get(exchange);
    }

    /** Sets the selection to item; null clears it. */
    public void clearSelection(Object item) {
        selection = item;
    }
}
