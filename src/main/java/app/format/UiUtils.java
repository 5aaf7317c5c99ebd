package app.format;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import types.OrderLocation;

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

    // ---- symbols and quote keys (the data layer, issue 5) ----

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
    // ---- the market lists and the chart (issue 10) ----

    /** The shared config, whose scaledSize the rows use. */
    public static final config.AppConfig sharedConfig = config.AppConfig.getInstance();

    public static int getResId(int imageKey) { return getDrawableId(imageKey); }

    public static int getThemeDrawable(int imageKey) { return getDrawableId(imageKey); }

    public static int getThemeColor(int colorKey) { return getColor(colorKey); }

    public static int colorOf(int colorKey) { return getColor(colorKey); }

    /** Density-independent pixels to pixels. */
    public static int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void runOnUi(Runnable task, Activity activity) { runOnActivity(task, activity); }

    public static void runOnUiThread(Runnable task, Activity activity) { runOnActivity(task, activity); }

    public static void runLater(Runnable task) { runOnUi(task); }

    /** Whether the symbol is a futures contract (its code ends in a month code and a digit, "HSIH5"). */
    public static boolean isFutures(String symbol) {
        return symbol != null && symbol.matches("[A-Z]{3}[FGHJKMNQUVXZ]\\d");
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
}
