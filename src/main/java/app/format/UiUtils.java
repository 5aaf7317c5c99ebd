package app.format;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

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
}
