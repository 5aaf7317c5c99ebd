package app.format;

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

    /** The market a symbol trades at, from its suffix (".HK", ".US", ".JP", ".SS", ".SZ"). */
    public static OrderLocation getSymbolMarket(String symbol) {
        String s = symbol == null ? "" : symbol;
        return s.endsWith(".US") ? OrderLocation.US : s.endsWith(".JP") ? OrderLocation.JP : s.endsWith(".SS") ? OrderLocation.SSE
                : s.endsWith(".SZ") ? OrderLocation.SZSE : s.endsWith(".HK") ? OrderLocation.Local : OrderLocation.None;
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

    /** True when both texts are equal, counting null as "". */
    public static boolean isSameText(String a, String b) {
        return (a == null ? "" : a).equals(b == null ? "" : b);
    }
}
