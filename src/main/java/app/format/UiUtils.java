package app.format;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import settings.SettingsProvider;
import types.OrderLocation;
import config.AppConfig;

/**
 * Resource look-ups, screen units and the main-thread queue, over the application context.
 */
public final class UiUtils {
    private static Context context;
    private static Handler mainHandler;
    public static final ScreenMetrics display = new ScreenMetrics();

    /** Converts dp to pixels on this screen. */
    public static final class ScreenMetrics {
        public int dp(int dp) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                    context.getResources().getDisplayMetrics()));
        }

        public int scale(int dp) { return dp(dp); }

        public int scaleSize(int dp) { return dp(dp); }
        /** A size of the layout config, in dp: n gives n dp in pixels. */
        public int getInt(int dp) { return dp(dp); }
        public int dpToPx(int dp) {
            return dp(dp);
        }

        public int toPixels(int dp) { return dp(dp); }
    }

    public static void init(Context appContext) {
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    /** A dimension in pixels. */
    public static float getDimension(int resId) {
        return context.getResources().getDimension(resId);
    }

    /** The colour of a theme key (a ColorRes field). */
    public static int getColor(int colorKey) {
        return context.getColor(colorKey);
    }

    /** The drawable of a theme key (a ColorRes IMG_ or DRAW_ field). */
    public static int getDrawableId(int imageKey) {
        return imageKey;
    }

    /** Queues a task on the main thread. */
    public static void runOnUi(Runnable task) {
        mainHandler.post(task);
    }

    /** The same screen metrics, under the name the menu uses. */
    public static final ScreenMetrics metrics = display;

    public static void post(Runnable task) {
        runOnUi(task);
    }

    public static void runOnUiThread(Runnable task) {
        runOnUi(task);
    }

    /** Runs the task now when on the main thread, else queues it there. */
    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            runOnUi(task);
        }
    }

    /** Runs the task on the activity's main thread; without an activity, on the main thread. */
    public static void runOnActivity(Runnable task, Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(task);
        } else {
            runOnMain(task);
        }
    }

    public static String getLabel(int resId) { return getString(resId); }

    public static int resolveDrawable(int imageKey) {
        return getDrawableId(imageKey);
    }

    public static int getResourceId(int imageKey) {
        return getDrawableId(imageKey);
    }

    /** A symbol's code without its market suffix ("5.HK" gives "5"), padded to five digits when numeric. */
    public static String formatSymbolCode(String symbol, int mode) {
        int dot = symbol.lastIndexOf('.');
        String code = dot > 0 ? symbol.substring(0, dot) : symbol;
        return code.matches("\\d{1,4}") ? String.format("%5s", code).replace(' ', '0') : code;
    }

    // ---- symbols and quote keys (the data layer) ----

    /** The market suffix of a location's symbols (".HK" for Hong Kong). */
    public static String suffixOf(OrderLocation location) {
        switch (location) {
            case US:
            case Nasdaq:
            case NYSE:
            case AMEX:
            case OTC:
                return ".US";
            case JP:
                return ".JP";
            case SSE:
                return ".SS";
            case SZSE:
                return ".SZ";
            default:
                return ".HK";
        }
    }

    /** A quote's key: the code with its market suffix (codes that have one keep it). */
    public static String buildQuoteKey(String code, OrderLocation location, int kind) {
        return code == null || code.contains(".") ? code : code + suffixOf(location);
    }

    public static String toCode(String code, OrderLocation location, int market) {
        return location == OrderLocation.None ? code : buildQuoteKey(code, location, market);
    }

    public static String toSymbol(String code, OrderLocation location, int kind) { return buildQuoteKey(code, location, kind); }

    /** The market a symbol trades at, from its suffix (".HK", ".US", ".JP", ".SS", ".SZ"). */
    public static OrderLocation marketOf(String symbol) {
        String s = symbol == null ? "" : symbol;
        return s.endsWith(".US") ? OrderLocation.US : s.endsWith(".JP") ? OrderLocation.JP : s.endsWith(".SS") ? OrderLocation.SSE
                : s.endsWith(".SZ") ? OrderLocation.SZSE : s.endsWith(".HK") ? OrderLocation.Local : OrderLocation.None;
    }

    /** Whether the code trades outside the home market. */
    public static boolean isAltMarket(String code) {
        return code != null && (code.endsWith(".US") || code.endsWith(".JP"));
    }

    /** Whether the symbol names a market's own feed ("MAIN.HKG") rather than a security. */
    public static boolean isMarketSymbol(String symbol) {
        return symbol != null && symbol.startsWith("MAIN.");
    }

    public static boolean isMainGroup(String group) {
        return group == null || group.startsWith("MAIN");
    }

    /** Whether the symbol is an index (".HSI"). */
    public static boolean isIndex(String symbol) {
        return symbol != null && symbol.startsWith(".");
    }

    /** 1 for an index symbol, 0 otherwise. */
    public static short indexTypeOf(String symbol) {
        return (short) (isIndex(symbol) ? 1 : 0);
    }

    public static boolean matches(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    public static boolean isSame(String a, String b) {
        return a != null && a.equals(b);
    }

    /** True when both texts are equal, counting null as "". */
    public static boolean isSameText(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }

    public static boolean isBlankCode(String code) {
        return code == null || code.trim().isEmpty();
    }

    /** An account number as shown: trimmed, "" for null. */
    public static String formatAccount(String account, int mode) {
        return account == null ? "" : account.trim();
    }

    public static boolean isValidAccount(String account) {
        return account != null && !account.isEmpty();
    }

    /** True for a code marked with a leading "*". */
    public static boolean isStarred(String code) {
        return code != null && code.startsWith("*");
    }

    /** A code without its "*" mark. */
    public static String getSymbolCode(String code, OrderLocation location, int mode) {
        return code == null ? "" : isStarred(code) ? code.substring(1) : code;
    }
    // ---- the market lists and the chart ----

    /** The shared config, whose scaledSize the rows use. */
    public static final AppConfig sharedConfig = AppConfig.getInstance();

    public static int getResId(int imageKey) { return getDrawableId(imageKey); }

    public static int getThemeDrawable(int imageKey) { return getDrawableId(imageKey); }

    public static int getThemeColor(int colorKey) { return getColor(colorKey); }

    public static int colorOf(int colorKey) { return getColor(colorKey); }

    public static void runLater(Runnable task) { runOnUi(task); }

    /**
     * Whether a symbol is a futures contract (its code ends in a month code and a digit, "HSIH5"),
     * or an account type a futures one (it starts with "F"): callers pass either.
     */
    public static boolean isFutures(String symbol) {
        return symbol != null && (symbol.matches("[A-Z]{3}[FGHJKMNQUVXZ]\\d") || symbol.startsWith("F"));
    }

    /** The items the filter keeps, in order. */
    public static java.util.ArrayList filter(java.util.List items, java.util.function.Predicate filter) {
        java.util.ArrayList out = new java.util.ArrayList();
        for (Object item : items) if (filter.test(item)) out.add(item);
        return out;
    }

    /** A code as shown: its symbol code without the market suffix. */
    public static String formatCode(String code, int mode) { return code == null ? "" : formatSymbolCode(code, mode); }

    public static OrderLocation getOrderLocation(String code) { return marketOf(code); }

    /** A symbol's lookup key (its quote key). */
    public static String buildLookupKey(String symbol, OrderLocation location, int kind) { return buildQuoteKey(symbol, location, kind); }

    public static String normalizeCode(String code, OrderLocation location, int kind) { return buildQuoteKey(code, location, kind); }

    public static boolean isSameSymbol(String a, String b) { return isSame(a, b); }

    public static boolean isValidCode(String code) { return !isBlankCode(code); }

    public static boolean isValidSymbol(String code) { return !isBlankCode(code) && !isStarred(code); }

    // ---- what the order screens use ----

    /** The screen metrics, under the names the order screens use. */
    public static final ScreenMetrics config = display;
    public static final AppConfig appConfig = AppConfig.getInstance();

    public static int toPx(int dp) { return display.dp(dp); }

    /** The background an anchor shows while its popup is open; none for false. */
    public static int drawableOf(Boolean open) {
        return Boolean.TRUE.equals(open) ? getDrawableId(ui.resources.ColorRes.IMG_BG_BOX) : 0;
    }

    /** The items the filter accepts, in order. */
    public static java.util.ArrayList filter(java.util.List items, Filter filter) {
        java.util.ArrayList kept = new java.util.ArrayList();
        for (Object item : items) {
            if (filter.accept(item)) kept.add(item);
        }
        return kept;
    }

    /** A code as the server takes it (mode 2: a symbol without its market suffix); null or empty gives "". */
    public static String normalizeCode(String code, int mode) {
        if (code == null || code.isEmpty()) return "";
        int dot = code.lastIndexOf('.');
        return dot > 0 ? code.substring(0, dot) : code;
    }

    public static boolean isSameAccount(String a, String b) { return isSameText(a, b); }
    public static boolean isSameStock(String a, String b) { return isSameText(normalizeCode(a, 2), normalizeCode(b, 2)); }


    /** The quote key of an order's stock (see buildQuoteKey). */
    public static String formatStockCode(String code, OrderLocation location, int kind) { return buildQuoteKey(code, location, kind); }
    public static String toQuoteCode(String code, OrderLocation location, int kind) { return buildQuoteKey(code, location, kind); }

    // The order types (codes) by what their prices are: at market (no price), with a limit
    // price (price 2), with a stop price (price 3).
    public static boolean isMarketPrice(String orderType) {
        return "01".equals(orderType) || "08".equals(orderType) || "MTL".equals(orderType);
    }
    public static boolean isPriceDerived(String orderType) {
        return orderType != null && java.util.Arrays.asList("203", "204", "206", "211", "212").contains(orderType);
    }
    public static boolean hasPriceLevels(String orderType) {
        return "211".equals(orderType) || "212".equals(orderType);
    }
    /** Whether an order of the type may have its price changed: not at market. */
    public static boolean isEnabledFor(String orderType) { return !isMarketPrice(orderType); }
    public static boolean isMarketOrder(String orderType) { return isMarketPrice(orderType); }
    public static boolean isLimitOrder(String orderType) { return isPriceDerived(orderType); }
    public static boolean isStopOrder(String orderType) { return hasPriceLevels(orderType); }
    // ---- what the portfolio screens use ----

    /** The same screen metrics, under the names the portfolio rows use. */
    public static final ScreenMetrics screenMetrics = display, units = display;

    public static float getDimen(int resId) { return getDimension(resId); }

    public static void postActivityRunnable(Runnable task) { post(task); }

    /** The symbol a ticket opens with: the code with its market suffix; null for no code. */
    public static String formatSymbol(String code, OrderLocation location, int mode) {
        return isBlankCode(code) ? null : buildQuoteKey(code, location == null ? OrderLocation.Local : location, mode);
    }

    /** An order's market against a list's market; a list without one takes every market. */
    public static boolean matches(OrderLocation market, OrderLocation listMarket) {
        return listMarket == null || listMarket == market;
    }

    /** The items the filter accepts. */
    public static <T> java.util.ArrayList<T> filterList(java.util.List<T> items, Filter filter) {
        java.util.ArrayList<T> out = new java.util.ArrayList<>();
        for (T item : items) {
            if (filter.accept(item)) {
                out.add(item);
            }
        }
        return out;
    }

    // ---- the order tickets ----

    /** The same screen metrics, under the name the tickets use. */
    public static final ScreenMetrics density = display;

    public static void post(Runnable task, Activity activity) {
        runOnActivity(task, activity);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The drawable of a border theme key (a DRAW_ field). */
    public static int getBorderDrawableId(int drawKey) {
        return getDrawableId(drawKey);
    }

    /** Makes sure the symbol's quote is registered, so the feed fills it. */
    public static void prefetch(String symbol) {
        if (!isNullOrEmpty(symbol)) {
            app.trading.StockRegistry.find(symbol, true);
        }
    }

    /** A quote's value key: the code with its market suffix. */
    public static String formatQuoteValue(String code, OrderLocation location, int kind) {
        return buildQuoteKey(code, location, kind);
    }

    public static int resolveResId(int imageKey) {
        return getDrawableId(imageKey);
    }

    /** True for the derivatives login's client id: its client info is kept locally (the futures panel). */
    public static boolean isValidId(String clientId) {
        return clientId != null && !clientId.isEmpty() && clientId.equals(SettingsProvider.getInstance().derivativesCurrency)
                && !clientId.equals(SettingsProvider.getInstance().equityCurrency);
    }

    // ---- what the quote screens use ----

    public static int dpToPx(int dp) { return display.dp(dp); }

    /** The screen metrics, under the names the quote views use. */
    public static final ScreenMetrics screen = display;

    /** The app's display metrics (UiUtils.instance.displayMetrics). */
    public static final UiUtils instance = new UiUtils();
    public final android.util.DisplayMetrics displayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();

    /** The app's timing settings: getDuration(kind) is an animation's length in ms (kind 3: bars). */
    public static final Timing settings = new Timing();

    public static final class Timing {
        public int getDuration(int kind) { return kind == 3 ? 300 : 200; }
    }

    public static int getImageResource(int imageKey) { return getDrawableId(imageKey); }

    public static boolean hasText(String text) { return text != null && !text.isEmpty(); }

    public static void postTask(Runnable task) { runOnUi(task); }

    /** The text colour of a style: up/down styles green above zero, red below, else the value colour. */
    public static int styleColor(StyleKind style, double change) {
        boolean upDown = style == StyleKind.StyleUpDown || style == StyleKind.UpDownVal || style == StyleKind.PctChg || style == StyleKind.StylePrevUpDown;
        int key = !upDown || Double.isNaN(change) || change == 0 ? ui.resources.ColorRes.FGCOLOR_TEXT_VAL
                : change > 0 ? ui.resources.ColorRes.FGCOLOR_UP : ui.resources.ColorRes.FGCOLOR_DOWN;
        return getColor(key);
    }

    public static void runOnUiThread(Runnable task, android.app.Activity activity) { runOnActivity(task, activity); }

    public static boolean isMarked(String code) { return isStarred(code); }

    public static OrderLocation getLocation(String symbol) { return marketOf(symbol); }

    public static void runOnUi(Runnable task, Activity activity) { runOnActivity(task, activity); }
    // ---- the quote grids ----

    public static String label(int resId) { return getString(resId); }

    /** A symbol's padded code without its market suffix (formatSymbolCode); null for none. */
    public static String formatSymbol(String code, int mode) {
        return code == null ? null : formatSymbolCode(code, mode);
    }

    public static String formatFixed(String code, int mode) { return formatSymbol(code, mode); }
    public static void post(Runnable task, android.os.Handler handler) {
        handler.post(task);
    }

    /** Queues a screen's task on the main thread. */
    public static void addTask(Runnable task, Object context) {
        runOnUi(task);
    }

    /** A screen's view mode needs nothing let go here. */
    public static void releaseView(int viewMode) {
    }

    public static boolean isSameCode(String a, String b) {
        return a != null && a.equalsIgnoreCase(b);
    }

    /** Opens the code's quote screen in the root screen. */
    public static void openQuote(String code) {
        if (core.AppContext.currentActivity instanceof com.taltelin.mobilecore.tcuicore.RootTCViewCtrl) {
            ((com.taltelin.mobilecore.tcuicore.RootTCViewCtrl) core.AppContext.currentActivity)
                    .onNavigate(types.QuoteAction.QuoteL1, new model.PlanInfo(types.ScreenId.Quote, code));
        }
    }

    public static void postTo(Runnable task, android.os.Handler handler) {
        handler.post(task);
    }

    /** Posts the task to the view's thread; without a view, to the main thread. */
    public static void postToView(Runnable task, Object view) {
        if (view instanceof android.view.View) {
            ((android.view.View) view).post(task);
        } else if (view instanceof android.os.Handler) {
            ((android.os.Handler) view).post(task);
        } else {
            runOnUi(task);
        }
    }

    /** Whether an account type is a futures one (order details, VN market). */
    public static void runOnUiThread(Runnable task, android.content.Context context) { runOnUiThread(task); }

    // ---- the order list's rows ----
    public static int getDrawable(int imageKey) { return getDrawableId(imageKey); }

    public static boolean isBlank(String text) { return text == null || text.trim().isEmpty(); }

    /** Whether an order type is named by a number ("04"), not a special price word. */
    public static boolean isNumericCode(String code) { return code != null && !code.isEmpty() && code.chars().allMatch(Character::isDigit); }

    /** The code without its market suffix. */
    public static String trimCode(String code) { return code == null ? "" : code.replaceAll("\\.[A-Z]+$", ""); }

    public static OrderLocation resolveLocation(String symbol) { return marketOf(symbol); }

    public static void post(Runnable task, android.view.View view) { runOnUi(task); }

    // ---- the account summary rows ----
    public static final ScreenMetrics dimens = display;

    /** Colours a value text by its style and number (up, down or plain). */
    public static void applyStyle(android.widget.TextView view, app.format.StyleKind style, Number value) {
        view.setTextColor(getColor(table.RowHolder.colorKey(style, value)));
    }
}
