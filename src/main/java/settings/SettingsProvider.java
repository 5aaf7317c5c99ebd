package settings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.format.UiUtils;
import app.trading.SecurityRegistry;
import broker.BrokerInfo;
import data.ClientDataStore;
import data.DataSource;
import lang.Language;
import r2.AccountMode;
import security.SecurityInfo;
import symbol.SymbolInfo;
import types.AccountType;
import types.OrderLocation;
import types.QuoteField;
import types.ServerType;
import types.SessionStatus;
import types.Theme;
import app.model.ModeInfo;
import item.SelectableItem;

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

    // ---- the data layer and the login ----

    /** The state of the login in progress; NetworkManager applies a login result only while it is Send. */
    public SessionStatus loginStatus;
    /** The market the login is for. */
    public AccountType loginMarket = AccountType.Equity;
    /** Each market's session state (QuoteField TradeReqStatus, G2FFConnStatus, G2SOFConnStatus). */
    public SessionStatus equityStatus;
    public SessionStatus derivativesStatus;
    public SessionStatus stockOptsStatus;
    /** The trade connection's and the price feed's state (TradeConnStatus, InfoConnStatus). */
    public SessionStatus tradeConnStatus;
    public SessionStatus infoConnStatus;
    /** The server's error text for a refused login, or null. */
    public String loginError;
    public String loginName;
    public boolean passwordValid = true;
    public String pendingOtp;
    public boolean useJsonApi;
    /** The servers' zone as hours from UTC. */
    public int timeZone = 8;
    public Locale locale = Locale.US;
    public int defaultYear = Calendar.getInstance().get(Calendar.YEAR);
    public int serverYear = defaultYear;
    public String clientId;
    public String accountId;
    public String currentAccount;
    public String defaultAccount;
    public String custodyId;
    public String sessionKey;
    public String siteId;
    public String fsec;
    public String infoBaseParam;
    public String storeKey;
    public String brokerTitle;
    public String brokerMessage;
    public String sessionId;
    public String sessionName;
    public String accountType;
    public int sessionState;
    public int loginType;
    public int maxApprovalLevel;
    public int nameFormat;
    public int latencyCount;
    public double avgLatency;
    public long configValue;
    public ServerType serverType = ServerType.None;
    public boolean sdlFlag;
    public boolean sslFlag;
    public boolean primaryOptionDisabled;
    public boolean secondaryOptionDisabled;
    public boolean primaryStatusSeen;
    public boolean secondaryStatusSeen;
    public final ArrayList<String> accountTypes = new ArrayList<>();
    public final ArrayList<String> orderTypes = new ArrayList<>();
    public final ArrayList<String> clientIds = new ArrayList<>();
    public final ArrayList groupList = new ArrayList();
    public final ArrayList<SymbolInfo> symbols = new ArrayList<>();
    public final ArrayList primaryStatuses = new ArrayList();
    public final ArrayList secondaryStatuses = new ArrayList();
    public final ArrayList<OrderLocation> primaryLocations = new ArrayList<>();
    public final ArrayList<OrderLocation> secondaryLocations = new ArrayList<>();
    public final HashMap<String, String> codeDescriptions = new HashMap<>();
    public final HashMap<String, String> securityNames = new HashMap<>();
    public final HashMap<String, String> symbolMap = new HashMap<>();
    /** One-time password: the channel (S sms, E email, X or Z token), its target, when it was sent. */
    public String tokenType;
    public String tokenRemark;
    public String otpSupportNum;
    public String otpServerUrl;
    public int otpWaitTime = Integer.MIN_VALUE;
    public final Date startDate = new Date(0L);
    public Date fallbackReqDate = new Date(0L);
    public Date lastOtpTime;
    public boolean otpAuthRequired;
    public boolean needOtp;
    public boolean needOtpChgPwd;

    /** Sets the login's state, which is also its market's session state. */
    public void setLoginStatus(SessionStatus status) {
        loginStatus = status;
        setMarketStatus(loginMarket, status);
    }

    /** Sets a market's session state and tells its listeners, on the main thread. */
    public void setMarketStatus(AccountType market, SessionStatus status) {
        if (market == AccountType.Derivatives) {
            derivativesStatus = status;
            post(QuoteField.G2FFConnStatus);
        } else if (market == AccountType.StockOpts) {
            stockOptsStatus = status;
            post(QuoteField.G2SOFConnStatus);
        } else {
            equityStatus = status;
            post(QuoteField.TradeReqStatus);
        }
    }

    public void setConnectionStatus(SessionStatus status) {
        tradeConnStatus = status;
        post(QuoteField.TradeConnStatus);
    }

    public void setInfoStatus(SessionStatus status) {
        infoConnStatus = status;
        post(QuoteField.InfoConnStatus);
    }

    /** Tells the field's listeners on the main thread. */
    public void post(QuoteField field) {
        UiUtils.runOnUi(() -> notifyChanged(field));
    }

    public void setOtpChannel(String channel) {
        tokenType = channel;
        notifyChanged(QuoteField.OTPMethod);
    }

    public void setOtpFlag(String flag) { setOtpChannel(flag); }

    public void setOtpTarget(String target) {
        tokenRemark = target;
        notifyChanged(QuoteField.SmsNum);
    }

    /** When the password was sent (server time), and now on this device's clock. */
    public void setOtpRequestTime(Date time) {
        startDate.setTime(time == null ? 0L : time.getTime());
        fallbackReqDate = time == null ? new Date(0L) : new Date();
        notifyChanged(QuoteField.OTPReqTime);
    }

    public void setLastOtpTime(Date time) { lastOtpTime = time; }

    public void setOtpServerUrl(String url) { otpServerUrl = url; }

    /** The login's client id, which is also its market's last client id (the main page's account). */
    public void setClientId(String id) {
        clientId = id;
        notifyChanged(QuoteField.CurrClientID);
        if (loginMarket == AccountType.Derivatives) {
            derivativesCurrency = id;
            derivativesAccountId = id;
            post(QuoteField.LastFuturesClientID);
        } else if (loginMarket == AccountType.StockOpts) {
            stockOptsCurrency = id;
            stockOptsAccountId = id;
            post(QuoteField.LastStockOptsClientID);
        } else {
            equityCurrency = id;
            post(QuoteField.LastClientID);
        }
    }

    public void setAccountId(String id) { accountId = id; }

    public void selectAccount(String id) { currentAccount = id; }

    public void setClientIds(ArrayList<String> ids, boolean notify, boolean keep) {
        clientIds.clear();
        clientIds.addAll(ids);
    }

    public void setAccountType(String type) { accountType = type; }

    public void setSessionId(String id) { sessionId = id; }

    public void setSessionName(String name) { sessionName = name; }

    public void refreshState(int state) { sessionState = state; }

    public void addOrderType(String code) { orderTypes.add(code); }

    public void clearOrderTypes() { orderTypes.clear(); }

    public void setPrimaryLocations(ArrayList<OrderLocation> list) {
        primaryLocations.clear();
        primaryLocations.addAll(list);
    }

    public void setSecondaryLocations(ArrayList<OrderLocation> list) {
        secondaryLocations.clear();
        secondaryLocations.addAll(list);
    }

    /** The request waiting for the reply with this id (see ClientDataStore). */
    public <T> T requestFor(int id) { return (T) ClientDataStore.getInstance().getPendingRequest(id); }

    /** A reply ends its request; the status bar shows the time of this last query. */
    public void finishRequest(int id) {
        ClientDataStore.getInstance().removePendingRequest(id);
        lastQueryTime = new Date();
        post(QuoteField.LastQueryTime);
    }

    /** The server session record with this name ("SI_G2Trade"), made when missing. */
    public SymbolInfo findSymbol(String name) {
        synchronized (symbols) {
            for (SymbolInfo info : symbols) {
                if (name.equals(info.symbolCode)) {
                    return info;
                }
            }
            SymbolInfo info = new SymbolInfo(name);
            symbols.add(info);
            return info;
        }
    }

    public SymbolInfo getChannel(String name) { return findSymbol(name); }

    public SymbolInfo getServerInfo(String name) { return findSymbol(name); }

    public SymbolInfo getSessionInfo(String name) { return findSymbol(name); }

    /** An exchange's settings by location. */
    public SecurityInfo getSecurity(OrderLocation location, boolean create) {
        return SecurityRegistry.findByMarket((short) location.ordinal());
    }

    public SecurityInfo getSecurityInfo(OrderLocation location, boolean create) { return getSecurity(location, create); }

    /** An exchange's settings by its index symbol or session name. */
    public SecurityInfo findSecurity(String name) { return SecurityRegistry.findBySymbol(name); }

    public SecurityInfo findSecurityInfo(String name) { return findSecurity(name); }

    public String normalizeSymbol(String symbol) { return symbol == null ? null : symbol.trim().toUpperCase(Locale.US); }

    public void mapSymbol(String from, String to) { symbolMap.put(from, to); }

    public void putSecurityName(String code, String name, Language language) { securityNames.put(language + ":" + code, name); }

    public void putCodeDescription(String code, String text, Language language) { codeDescriptions.put(language + ":" + code, text); }

    public AccountMode accountMode = AccountMode.None;
    /** The brokers' names by broker id. */
    public final HashMap<String, BrokerInfo> brokerMap = new HashMap<>();
    /** The label of the local market. */
    public String localMarketLabel = "";

    /** An exchange's settings by its id (1 HOSE, 2 HNX, 3 UPCOM, 4 futures). */
    public SecurityInfo getExchangeInfo(short exchange) { return SecurityRegistry.findByMarket(exchange); }

    // ---- what the root screen reads besides ----

    /** The free info connection (field FreeInfoConnStatus). */
    public SessionStatus freeInfoConnStatus;
    /** The last client id of each market (fields LastClientID, LastFuturesClientID, LastStockOptsClientID). */
    public String equityCurrency;
    public String derivativesCurrency;
    public String stockOptsCurrency;
    public Date lastQueryTime;
    public boolean isRefreshing;
    public boolean hasModeInfo;
    public final ModeInfo modeInfo = new ModeInfo();
    /** Set once the root screen has shown itself. */
    public boolean foregroundReady;
    public boolean offlineMode;
    /** The item (symbol) selected on the screen shown. */
    public Object selection;

    /** Sets the selection to item; null clears it. */
    public void clearSelection(Object item) {
        selection = item;
    }
    // ---- the market lists ----

    /** The status of each market by its code. */
    public final HashMap<String, SecurityInfo> marketStatuses = new HashMap<>();

    public SecurityInfo getMarketStatus(String marketCode) {
        return marketStatuses.get(marketCode);
    }
    /** The lists the user can pick (the shipped top-rank lists), each in a group (its exchange). */
    public final ArrayList<SelectableItem> items = new ArrayList<>();

    public void setItems(ArrayList list) {
        synchronized (items) {
            items.clear();
            items.addAll(list);
        }
    }

    /** The lists of the group, in order. */
    public ArrayList getItems(short groupCode) {
        ArrayList<SelectableItem> out = new ArrayList<>();
        synchronized (items) {
            for (SelectableItem item : items) if (item.groupID == groupCode) out.add(item);
        }
        return out;
    }

    /** The groups that have lists, in order of their first list. */
    public ArrayList<Short> getItemGroups() {
        ArrayList<Short> out = new ArrayList<>();
        synchronized (items) {
            for (SelectableItem item : items) if (!out.contains(item.groupID)) out.add(item.groupID);
        }
        return out;
    }

    /** The list whose symbol is key; null when none. */
    public SelectableItem findItem(String key, boolean exact) {
        synchronized (items) {
            for (SelectableItem item : items) if (item.symbol.equals(key)) return item;
        }
        return null;
    }

    // ---- the trade history's settings ----

    /** Which orders the history asks for; the picker's style (0 calendar). */
    public int historyQueryType, defaultPickerMode;

    /** The days after today that a date picker of this kind (1: the trade history) reaches; the history ends yesterday. */
    public int getDefaultDays(short kind) {
        return 0;
    }

    /** The quote of the code, if it has one. */
    public app.model.QuoteData2 findQuote(String code) {
        return app.trading.StockRegistry.find(code, false);
    }

    // ---- names and price steps of the amend and cancel screens ----

    /** The price steps of the derivative and stock option contracts, by code. */
    public final java.util.HashMap<String, pricing.PriceQuote> derivativeSpreads = new java.util.HashMap<>(), stockOptionSpreads = new java.util.HashMap<>();

    /** A stock's name in the language (English when missing), from its quote; null when unknown. */
    public String getDerivativeName(Language language, String code) { return getStockName(code, language, false); }
    public String getStockOptionName(Language language, String code) { return getStockName(code, language, false); }

    /** An order type's name for the stock market; "" for a type it does not name. */
    public String getOrderTypeLabel(Language language, String code) { return app.format.ValueFormatter.getOrderTypeLabel(code); }
    public String getOrderTypeText(Language language, String code) { return getOrderTypeLabel(language, code); }
    /** The derivatives and stock options accounts, once logged in to those markets. */
    public String derivativesAccountId, stockOptsAccountId;

    /** A system code's text in the language (the codes' dictionary). */
    public String translate(Language language, String code) { return codeDescriptions.get(language + ":" + code); }

    /** A stock's name in the language, from the names' dictionary. */
    public String getStockName(String code, Language language, boolean fallback) { return securityNames.get(language + ":" + code); }

    public String getFuturesName(Language language, String code) { return getStockName(code, language, false); }

    public String getWarrantName(Language language, String code) { return getStockName(code, language, false); }

    public String getCoverName(Language language, String code) { return getStockName(code, language, false); }
    /** The broker of a queue id, or null when its name is not known. */
    public BrokerInfo getBroker(int id) { return brokerMap.get(Integer.toString(id)); }

    /** The code of the quote meter's remark in the server's texts. */
    public String remarkCode = "QUOTE_METER_REMARK";

    // ---- the order tickets ----

    /** T+1 orders (the derivatives ticket's toggle). */
    public boolean orderT1Enabled;
    /** The requested items of the buy and sell side by symbol (requests.RequestedItem). */
    public final java.util.HashMap<String, Object> buySideItems = new java.util.HashMap<>(), sellSideItems = new java.util.HashMap<>();

    /** An order type's name: a plain limit order has no code. */
    public String getOrderTypeName(lang.Language language, String code) {
        if (code == null || code.isEmpty()) {
            return app.format.UiUtils.getString(ui.resources.StringRes.LBL_OT_LO);
        }
        String name = app.format.ValueFormatter.getOrderTypeLabel(code);
        return name.isEmpty() && (code.equals("211") || code.equals("212"))
                ? app.format.UiUtils.getString(code.equals("211") ? ui.resources.StringRes.LBL_OT_OCO : ui.resources.StringRes.LBL_OT_TRIGGER) : name;
    }

    public static SettingsProvider instance() { return getInstance(); }
}
