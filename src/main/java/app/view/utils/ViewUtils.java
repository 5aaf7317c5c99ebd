/*
 * Collects static helpers for chart views and a trading client: window-coordinate and
 * focus-direction geometry over Rects, numeric validity and formatting checks, and null and cast
 * guards that strip their own frames from stack traces. It also holds a byte-level message parser.
 * parseResponse splits a message into header fields and blocks and hands each block to
 * parseMessage, which splits records for parseFields and recurses into child blocks; the header's
 * action code is mapped through parseMessageType. The class is abstract and implements Hooks, so
 * subclasses supply the abstract callbacks and inherit the empty lifecycle methods. Static flags
 * cache a reflective View field lookup and whether TransitionAlpha calls work, and every instance
 * shares them.
 */
package app.view.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.EGL14;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.p_2;
import androidx.activity.q_2;
import androidx.emoji2.text.w_2;
import androidx.emoji2.text.x_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.y0_2;

import chart.Attachable;
import chart.ChartResources;
import chart.Releasable;
import chart.ViewHost;
import chart.ViewSource;

import com.scichart.core.model.DoubleValues;

import compat.TransitionAlpha;

import coords.CoordinateCalculator;

import data.SeriesData;

import frame.RenderFrame;

import functions.Initializer;

import futures.CompletionListener;
import futures.PendingResult;
import futures.WaiterNode;

import helpers.PointerState;
import helpers.SignatureHelper;

import hooks.Hooks;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jvm.ClassHolder;

import layout.ChartTarget;

import lazy.LazyValue;

import loaders.LoaderRegistry;

import locator.ServiceLocator;

import logging.Logger;

import diagnostics.LogLevel;

import match.Matcher;

import metadata.FontMetadata;

import numeric.MathUtils;

import panels.TypePanel;

import text.NumberParser;

import protocol.ActionKind;
import protocol.FieldKey;
import protocol.ResponseMessage;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;

import provider.ProviderQuery;

import ranges.ProductType;

import reader.BufferReader;

import render.MarketLocation;
import render.RenderCache;
import render.RenderSource;

import result.ImmediateResult;

import series.ChartSeries;

import tasks.ColorTask;

import util.StringUtils;

import types.TypeReference;

import views.ChartView;

/**
 * Mixes stateless static utilities with instance members; only the instance methods and the
 * abstract callbacks depend on a subclass.
 */
public abstract class ViewUtils implements Hooks {
    /**
     * Starts true and is cleared the first time TransitionAlpha throws NoSuchMethodError in
     * getViewAlpha or setViewAlpha. After that, both methods go straight to View's own alpha.
     * Because the flag is static, one failure switches the path off for all instances.
     */
    public static boolean useTransitionAlpha = true;
    /**
     * Reflective handle to View's mViewFlags. It stays null when the lookup failed, and then
     * setVisibilityFlags does nothing.
     */
    public static Field viewFlagsField;
    /**
     * Set after the first lookup attempt, whether it succeeded or not, so later calls reuse the
     * cached result instead of reflecting again.
     */
    public static boolean viewFlagsFieldFetched;

    /**
     * Euclidean distance computed in float; for example, (0,0) and (3,4) give 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Scans by index and returns the first item that locator.test accepts, or null for an empty
     * list or no match. An accepted null item also comes back as null, so it can't be told apart
     * from no match.
     */
    public static Object findFirst(ArrayList list, ServiceLocator locator) {
        int size = list.size();

        for (int index = 0; index < size; ++index) {
            Object item = list.get(index);
            if (locator.test(item)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the single accepted item, or null when none matches, and throws as soon as a second
     * match appears. A match is recorded only while found is null, so an accepted null item
     * doesn't count and a later non-null match is still taken.
     */
    public static Object findSingle(List list, ServiceLocator locator) {
        int size = list.size();
        Object found = null;

        for (int index = 0; index < size; ++index) {
            Object item = list.get(index);
            if (locator.test(item)) {
                if (found == null) {
                    found = item;
                } else {
                    throw new UnsupportedOperationException("There is more than on element");
                }
            }
        }

        return found;
    }

    public static final int DEFAULT_INDEX = 0;

    /**
     * Writes into bounds the group's rectangle in the host view's coordinate space. The offset is
     * the difference of the two window locations and the size comes from the group. Example: group
     * at window (100,200), view at (40,50), size 300x100 gives (60,150,360,250).
     */
    public static void computeBoundsInView(ViewGroup group, ViewHost host, RectF bounds) {
        View view = host.getView();
        int[] groupLocation = new int[2];
        group.getLocationInWindow(groupLocation);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int left = groupLocation[0] - viewLocation[0];
        int top = groupLocation[1] - viewLocation[1];
        bounds.set(left, top, group.getWidth() + left, group.getHeight() + top);
    }

    /**
     * Maps a market code to a region code. Known codes go to JP, US or CN, and any other code that
     * StringUtils.isEmpty rejects falls to HK, so an unlisted exchange reports HK.
     */
    public static String toRegion(String market) {
        String region;
        if (!StringUtils.isEmpty(market)) {
            // CN is the starting value, so the CN, SSE and SZSE cases only need to break.
            region = "CN";
            switch (market) {
                case "JP":
                    region = "JP";
                    break;
                case "OTC":
                case "US":
                case "Nasdaq":
                case "AMEX":
                case "NYSE":
                    region = "US";
                    break;
                case "CN":
                case "SSE":
                case "SZSE":
                    break;
                default:
                    region = "HK";
                    break;
            }
        } else {
            region = null;
        }
        // Only the empty-market branch leaves region null, and this turns that case into an empty
        // string rather than null.
        return region == null ? "" : region;
    }

    /**
     * Always throws. The message names the map's runtime class, or "null", and the target type.
     * Frames up to the last ViewUtils frame are removed, so the trace starts at the caller.
     */
    public static void throwCastException(LinkedHashMap map, String targetType) {
        String typeName;
        if (map == null) {
            typeName = "null";
        } else {
            typeName = map.getClass().getName();
        }

        ClassCastException exception = new ClassCastException(typeName + " cannot be cast to " + targetType);
        trimStackTrace(ViewUtils.class.getName(), exception);
        throw exception;
    }

    /**
     * Calls the platform's static EmojiConsistency.getEmojiConsistencySet reflectively. A missing
     * class or method, any other throwable, or a null result all yield an empty set, so callers
     * get either a set whose every element is an int[] or an empty set.
     */
    public static Set emojiConsistencySet() {
        try {
            Object result = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet").invoke(null);
            if (result == null) {
                return Collections.emptySet();
            }

            Set set = (Set) result;
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                // One element of the wrong type rejects the whole set rather than being filtered
                // out.
                if (!(iterator.next() instanceof int[])) {
                    return Collections.emptySet();
                }
            }

            return set;
        } catch (Throwable e) {
            return Collections.emptySet();
        }
    }

    @Override
    public void onBegin() {
    }

    /**
     * owner is also cast to y0_2, so an owner that is not of that type throws ClassCastException
     * here.
     */
    public static LoaderRegistry createLifecycleWrapper(s_2 owner) {
        return new LoaderRegistry(owner, ((y0_2) owner).h0());
    }

    /**
     * Dates pass through unchanged. Numbers are read as epoch milliseconds and clamped into the
     * range 0 to 315555177599999. Any other value, including null, yields the current time.
     * Example: -5 becomes the epoch, and a Long above the bound becomes the bound.
     */
    public static Date toDate(Comparable value) {
        if (value instanceof Date) {
            return (Date) value;
        } else {
            if (value instanceof Number) {
                long millis = ((Number) value).longValue();
                // Zero is the lower clamp for negative inputs, and the same variable is then
                // reused for the upper bound.
                long bound = 0L;
                if (millis >= 0L) {
                    bound = 315555177599999L;
                    if (millis > bound) {
                        millis = bound;
                    }
                } else {
                    millis = bound;
                }

                return new Date(millis);
            } else {
                return new Date();
            }
        }
    }

    @Override
    public void onEnd() {
    }

    /**
     * Writes flags into View's private mViewFlags through reflection. All bits are kept except the
     * two cleared by the mask -13, which are the bits with values 4 and 8 that View's INVISIBLE
     * and GONE constants use. Failures to find or access the field are swallowed, and the call
     * then has no effect.
     */
    public void setVisibilityFlags(View view, int flags) {
        if (!viewFlagsFieldFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }

            viewFlagsFieldFetched = true;
        }

        Field field = viewFlagsField;
        if (field != null) {
            try {
                int current = field.getInt(view);
                // & binds tighter than |, so this is flags | (current & ~12). Example: current
                // 0x0D with flags 8 gives 0x09.
                viewFlagsField.setInt(view, flags | current & -13);
            } catch (IllegalAccessException e) {
            }
        }
    }

    // Black for light colours, white for dark ones.
    public static int contrastColor(int color) {
        float red = (float) (color >> 16 & 255);
        float green = (float) (color >> 8 & 255);
        int blue = color & 255;
        // Weighs red, green and blue by 0.299, 0.587 and 0.114 and ignores alpha. A sum above 128
        // returns opaque black (-16777216), otherwise -1, opaque white. Example: yellow 0xFFFFFF00
        // sums to about 225.9, so black.
        return (float) blue * 0.114F + (green * 0.587F + red * 0.299F) > 128.0F ? -16777216 : -1;
    }

    /**
     * Dates become epoch milliseconds and Numbers their doubleValue. Any other type throws
     * IllegalArgumentException, and a null value throws NullPointerException from getClass before
     * the message is built.
     */
    public static double toDouble(Comparable value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }

        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }

        String typeName = value.getClass().getName();
        throw new IllegalArgumentException(String.format("The type %s could not be converted to double ", typeName));
    }

    /**
     * Maps a primitive class to its boxed wrapper, including void to Void, and returns
     * non-primitive classes unchanged. type must also be a ClassHolder, or the cast throws.
     */
    public static final Class toWrapperClass(TypeReference type) {
        checkParameterNotNull(type, "<this>");
        Class javaClass = ((ClassHolder) type).getJavaClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        } else {
            String name = javaClass.getName();
            switch (name) {
                case "double":
                    return Double.class;
                case "boolean":
                    return Boolean.class;
                case "int":
                    return Integer.class;
                case "float":
                    return Float.class;
                case "long":
                    return Long.class;
                case "short":
                    return Short.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "void":
                    return Void.class;
                default:
                    return javaClass;
            }
        }
    }

    /**
     * Returns an immutable one-entry map holding the first entry in insertion order. An empty map
     * makes next() throw NoSuchElementException.
     */
    public static final Map firstEntryAsMap(LinkedHashMap map) {
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map result = Collections.singletonMap(entry.getKey(), entry.getValue());
        checkNotNullWithName(result, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return result;
    }

    /**
     * Gives -1 for an empty list. A null list fails in checkParameterNotNull, which names the
     * caller.
     */
    public static int lastIndex(List list) {
        checkParameterNotNull(list, "<this>");
        return list.size() - 1;
    }

    /**
     * Moves point in place from source's coordinates to target's by adding source's window
     * location and subtracting target's. Example: source at (10,20), target at (50,5), point (3,4)
     * becomes (-37,19).
     */
    public static void adjustPointToView(View source, PointF point, View target) {
        int[] location = new int[2];
        source.getLocationInWindow(location);
        point.x += (float) location[0];
        point.y += (float) location[1];
        // The same two-element array is refilled here; source's location has already been added to
        // the point, so reusing it loses nothing.
        target.getLocationInWindow(location);
        point.x -= (float) location[0];
        point.y -= (float) location[1];
    }

    /**
     * Maps a protocol message code to an ActionKind after passing it through NumberParser.strip
     * with "R". Empty input and unlisted codes both give Unknown. Several codes share one kind,
     * such as the four UO..1 variants for NewOrder. No branch returns None, so once parseResponse
     * sets actionKind from a header, its later None check passes.
     */
    public static ActionKind parseMessageType(String code) {
        String messageCode;
        if (StringUtils.isEmpty(code)) {
            messageCode = "";
        } else {
            messageCode = NumberParser.strip(code, "R");
        }

        ActionKind kind;
        switch (messageCode) {
            case "5":
                kind = ActionKind.Logout;
                break;
            case "A":
                kind = ActionKind.Login;
                break;
            case "UO1":
            case "UO201":
            case "UO301":
            case "UO401":
                kind = ActionKind.NewOrder;
                break;
            case "UO2":
                kind = ActionKind.AmendOrder;
                break;
            case "UO3":
            case "UO203":
            case "UO303":
            case "UO403":
                kind = ActionKind.CancelOrder;
                break;
            case "UO4":
                kind = ActionKind.RefreshOrder;
                break;
            case "UO5":
                kind = ActionKind.OrderExecutionDetail;
                break;
            case "UO8":
            case "UO208":
            case "UO308":
            case "UO408":
                kind = ActionKind.ConfirmOrder;
                break;
            case "US1":
                kind = ActionKind.ChangeLoginPW;
                break;
            case "US2":
                kind = ActionKind.ChangeTradePW;
                break;
            case "US3":
            case "UQ189":
                kind = ActionKind.ForgotLoginPW;
                break;
            case "SU01":
                kind = ActionKind.OrderBookRebuild;
                break;
            case "SU02":
                kind = ActionKind.OrderStatusUpdate;
                break;
            case "SU03":
                kind = ActionKind.OrderExecutionUpdate;
                break;
            case "SU07":
                kind = ActionKind.MktStatusRebuild;
                break;
            case "SU09":
                kind = ActionKind.MktStatusUpdate;
                break;
            case "SU14":
            case "SU18":
                kind = ActionKind.HoldingUpdate;
                break;
            case "SU93":
                kind = ActionKind.OrderBookComplete;
                break;
            case "SU96":
                kind = ActionKind.ClearData;
                break;
            case "SU99":
                kind = ActionKind.HeartBeat;
                break;
            case "UO10":
                kind = ActionKind.SubMitOverriding;
                break;
            case "UO16":
                kind = ActionKind.ClientBasicInfo;
                break;
            case "UO26":
                kind = ActionKind.SpreadTable;
                break;
            case "UO30":
                kind = ActionKind.OrderInstruction;
                break;
            case "UO45":
                kind = ActionKind.NewSpecialOrder;
                break;
            case "UO53":
                kind = ActionKind.MultiCancelOrder;
                break;
            case "UQ01":
                kind = ActionKind.CashHolding;
                break;
            case "UQ02":
                kind = ActionKind.StockHoldingAll;
                break;
            case "UQ06":
                kind = ActionKind.InstrumentInfo;
                break;
            case "UQ07":
                kind = ActionKind.ErrorMessage;
                break;
            case "UQ08":
                kind = ActionKind.StockHolding;
                break;
            case "UQ09":
                kind = ActionKind.VerifySession;
                break;
            case "UQ34":
                kind = ActionKind.BuyingPower;
                break;
            case "SU100":
                kind = ActionKind.Disconnect;
                break;
            case "SU103":
                kind = ActionKind.ResetOrderSeq;
                break;
            case "UQ105":
                kind = ActionKind.OrderDetailQuery;
                break;
            case "UQ109":
                kind = ActionKind.Commission;
                break;
            case "UQ115":
                kind = ActionKind.SystemParam;
                break;
            case "UQ182":
                kind = ActionKind.AuthPersonInfo;
                break;
            case "UQ184":
            case "UQ267":
                kind = ActionKind.QueryOTP;
                break;
            case "UQ185":
                kind = ActionKind.ChangeLoginPWVerify;
                break;
            case "UQ186":
                kind = ActionKind.InstrumentInfoAll;
                break;
            case "UQ187":
                kind = ActionKind.ClientInfoOTP;
                break;
            case "UQ188":
            case "UQ235":
                kind = ActionKind.HandleOTP;
                break;
            case "UQ190":
                kind = ActionKind.SaveInfoReq;
                break;
            case "UQ191":
                kind = ActionKind.QueryInfoReq;
                break;
            case "UQ206":
                kind = ActionKind.CheckCashTransfer;
                break;
            case "UQ236":
                kind = ActionKind.UpdatePendingWithdrawAmt;
                break;
            case "UQ243":
                kind = ActionKind.OCT_OJB;
                break;
            case "UQ253":
                kind = ActionKind.AutoPortfolio;
                break;
            case "UQ254":
                kind = ActionKind.CashStatement;
                break;
            case "UQ255":
                kind = ActionKind.StockStatement;
                break;
            case "UQ256":
                kind = ActionKind.MonthlyReport;
                break;
            case "UQ257":
                kind = ActionKind.QueryRightSub;
                break;
            case "UQ258":
                kind = ActionKind.RightSub;
                break;
            case "UQ259":
                kind = ActionKind.PendingTrans;
                break;
            case "UQ260":
                kind = ActionKind.PendingTransCancel;
                break;
            case "UQ261":
                kind = ActionKind.CIASetting;
                break;
            case "UQ262":
                kind = ActionKind.CIAModel;
                break;
            case "UQ263":
                kind = ActionKind.CIACreate;
                break;
            case "UQ264":
                kind = ActionKind.HoldingAlert;
                break;
            case "UQ265":
                kind = ActionKind.HoldingAlertUpdate;
                break;
            case "UQ268":
                kind = ActionKind.BankAccount;
                break;
            case "UQ269":
                kind = ActionKind.CashTransfer;
                break;
            case "UQ270":
                kind = ActionKind.GroupCashTransfer;
                break;
            case "UQ274":
                kind = ActionKind.SystemParamList;
                break;
            case "UQ276":
                kind = ActionKind.QueryStockTransfer;
                break;
            case "UQ277":
                kind = ActionKind.QueryHoldingStockTransfer;
                break;
            case "UQ278":
                kind = ActionKind.StockTransfer;
                break;
            case "UQ279":
                kind = ActionKind.StockTransferCancel;
                break;
            case "UQ280":
                kind = ActionKind.QueryCashTransfer;
                break;
            default:
                kind = ActionKind.Unknown;
                break;
        }

        return kind;
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Attaches only when the flag read from the series' y holds, attachable is non-null and it is
     * not yet attached, so repeated calls attach at most once. series must be an a_2 or the cast
     * throws.
     */
    public static void attachIfNeeded(ChartSeries series, Attachable attachable) {
        if (((com.scichart.charting.visuals.renderableSeries.a_2) series).y.i && attachable != null && !attachable.isAttached()) {
            attachable.attachTo(((com.scichart.charting.visuals.renderableSeries.a_2) series).y);
        }
    }

    /**
     * Uses US symbols so the decimal separator is a dot on every device locale. The pattern 0.000#
     * keeps three to four decimals: 1.5 gives "1.500" and 1.23456 gives "1.2346".
     */
    public static String formatDouble(double value) {
        String text;
        if (!Double.isNaN(value)) {
            DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            format.applyPattern("0.000#");
            text = format.format(value);
        } else {
            text = null;
        }

        // NaN leaves text null, and this maps that case to "0".
        if (StringUtils.isEmpty(text)) {
            text = "0";
        }

        return text;
    }

    /**
     * Mirror of attachIfNeeded: detaches only under the same series flag, and only an attachable
     * that is currently attached.
     */
    public static void detachIfNeeded(ChartSeries series, Attachable attachable) {
        if (((com.scichart.charting.visuals.renderableSeries.a_2) series).y.i && attachable != null && attachable.isAttached()) {
            attachable.detach();
        }
    }

    /**
     * Returns the cached entry for key only when it is of the requested type and has exactly the
     * requested width and height. In every other case, whatever the map removes for key is passed
     * to ChartResources.release, so a stale or mistyped entry is dropped. The null result tells
     * the caller to build a new one.
     */
    public static MarketLocation getCachedView(RenderSource source, Matcher key, int width, int height, Class type) {
        RenderCache cache = (RenderCache) source;
        MarketLocation cached = (MarketLocation) (Releasable) castIfInstance(type, (Releasable) cache.entries.get(key));
        if (cached != null && cached.getWidth() == width && cached.getHeight() == height) {
            return cached;
        } else {
            ChartResources.release((Releasable) cache.entries.remove(key));
            return null;
        }
    }

    /**
     * Posts a ColorTask to the main looper, so the status work runs on the main thread whichever
     * thread calls this.
     */
    public void postStatus(int status) {
        new Handler(Looper.getMainLooper()).post(new ColorTask(status, 0, this));
    }

    /**
     * Appends ticks from start up to end inclusive, spaced by step. When step equals majorStep,
     * ticks that MathUtils.isMultipleOf reports as multiples of majorStep are kept; otherwise only
     * those it reports as not multiples are kept. step must be positive for the loop to advance.
     */
    public static final void addTicks(DoubleValues values, double start, double end, double step, double majorStep) {
        int index = 0;
        boolean sameStep = step == majorStep;

        if (!MathUtils.isMultipleOf(start, step)) {
            // Rounds start up to the next multiple of step. Example: start 0.3, step 0.5 gives
            // ceil(0.6) * 0.5 = 0.5, and with end 2 the candidates are 0.5, 1, 1.5 and 2.
            start = Math.ceil(start / step) * step;
        }

        // Each tick is computed as index * step + start instead of by repeated addition, so
        // rounding error doesn't build up over many ticks.
        for (double tick = start; tick <= end; tick = index * step + start) {
            if (MathUtils.isMultipleOf(tick, majorStep) == sameStep) {
                values.add(tick);
            }

            ++index;
        }
    }

    /**
     * format gets the target type's simple name as its only argument, so it should contain one %s.
     */
    public static Object castOrThrow(Object value, Class type, String format) {
        if (type.isInstance(value)) {
            return type.cast(value);
        } else {
            String message = String.format(format, type.getSimpleName());
            throw new UnsupportedOperationException(message);
        }
    }

    /**
     * Separates the null case from the wrong-type case so each gets its own message. Both throw
     * UnsupportedOperationException.
     */
    public static Object requireInstance(Class type, Object value) {
        if (value != null) {
            return castOrThrow(value, type, "Expected instance of %s");
        } else {
            String message = String.format("Expected non null instance of %s", type.getSimpleName());
            throw new UnsupportedOperationException(message);
        }
    }

    /**
     * Multiplies by factor and rounds half away from zero by adding ±0.5 before the long cast
     * truncates. Example: factor 2 and value 1.25 give 3, and value -1.25 gives -3. NaN throws.
     */
    public static long scaleRound(int factor, double value) {
        if (!Double.isNaN(value)) {
            double rounding;
            if (value >= 0.0D) {
                rounding = 0.5D;
            } else {
                rounding = -0.5D;
            }

            return (long) (rounding + (double) factor * value);
        } else {
            throw new IllegalArgumentException("value can't be NULL");
        }
    }

    public void onStart() {
    }

    /**
     * Tests whether dest lies fully in the focus direction from source, using View's FOCUS_LEFT
     * 17, FOCUS_UP 33, FOCUS_RIGHT 66 and FOCUS_DOWN 130. For down, source must start above dest
     * or end at or above its top, and must end above dest's bottom. Example: source (0,0,10,10)
     * and dest (0,5,10,20) for down give true.
     */
    public static boolean isFullyBeyond(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    int destTop = dest.top;
                    return (source.top < destTop || source.bottom <= destTop) && source.bottom < dest.bottom;
                }
                int destLeft = dest.left;
                return (source.left < destLeft || source.right <= destLeft) && source.right < dest.right;
            }
            int destBottom = dest.bottom;
            return (source.bottom > destBottom || source.top >= destBottom) && source.top > dest.top;
        }
        int destRight = dest.right;
        return (source.right > destRight || source.left >= destRight) && source.left > dest.left;
    }

    public abstract void onInit();

    /**
     * Rejects both signed extremes of double as well as infinities and NaN. Every other finite
     * value is valid.
     */
    public static boolean isValidDouble(double value) {
        return value != Double.MAX_VALUE && value != -1.7976931348623157E308D && !Double.isInfinite(value) && !Double.isNaN(value);
    }

    public static boolean isValidFloat(float value) {
        return value != Float.MAX_VALUE && value != -3.4028235E38F && !Float.isInfinite(value) && !Float.isNaN(value);
    }

    /**
     * Null is invalid. Double and Float use their own checks, Dates use isValidDate, and each
     * integral wrapper rejects its own MAX and MIN values. BigDecimal is always valid, and any
     * other type throws with its toString in the message.
     */
    public static boolean isValidComparable(Comparable value) {
        if (value == null) {
            return false;
        }

        boolean valid;
        if (value instanceof Double) {
            valid = isValidDouble((Double) value);
        } else if (value instanceof Float) {
            valid = isValidFloat((Float) value);
        } else if (value instanceof Long) {
            long longValue = (Long) value;
            return longValue != Long.MAX_VALUE && longValue != Long.MIN_VALUE;
        } else if (value instanceof Integer) {
            int intValue = (Integer) value;
            return intValue != Integer.MAX_VALUE && intValue != Integer.MIN_VALUE;
        } else if (value instanceof Short) {
            short shortValue = (Short) value;
            return shortValue != 32767 && shortValue != -32768;
        } else if (value instanceof Byte) {
            byte byteValue = (Byte) value;
            return byteValue != 127 && byteValue != -128;
        } else if (value instanceof Date) {
            valid = isValidDate((Date) value);
        } else {
            if (!(value instanceof BigDecimal)) {
                throw new UnsupportedOperationException(String.format("The %s is not a valid Comparable Type", value.toString()));
            }

            valid = true;
        }

        return valid;
    }

    /**
     * Rejects exactly 0 and 315555177599999, the two limits toDate clamps to, so a Number that
     * toDate had to clamp is reported invalid here.
     */
    public static boolean isValidDate(Date date) {
        long time = date.getTime();
        return time != 0L && time != 315555177599999L;
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Point in the view's local coordinates, with the left and top edges included and the right
     * and bottom excluded. Example: for width 100, x = 100 is outside.
     */
    public static boolean isPointInView(View view, float x, float y) {
        return x >= 0.0F && x < (float) view.getWidth() && y >= 0.0F && y < (float) view.getHeight();
    }

    /**
     * Moves (x,y) from source's view into window coordinates and tests it against chartView's
     * window rectangle, with the right and bottom edges excluded. The location array is reused for
     * both window lookups.
     */
    public static boolean isPointInViewOf(ChartView chartView, float x, float y, ViewSource source) {
        View view = source.getView();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float windowX = x + location[0];
        float windowY = y + location[1];
        chartView.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int right = chartView.getWidth() + left;
        int bottom = chartView.getHeight() + top;
        return windowX >= left && windowX < right && windowY >= top && windowY < bottom;
    }

    /**
     * Checks only point.x against the pixel span of the series' x data. On a category axis that
     * span runs from index 0 to the last x index; otherwise it is the series' data range.
     * Whichever coordinate is smaller is taken as the start, so reversed axes work. floor and ceil
     * widen the span to whole pixels: coordinates 10.4 and 99.6 accept x from 10 to 100.
     */
    public static boolean isPointInRange(PointF point, ChartSeries series, RenderFrame frame) {
        CoordinateCalculator calculator = frame.xCalculator;
        double max;
        double min;
        if (calculator.isCategoryAxis()) {
            // series must be an a_2 whose q is a SeriesData, or these casts throw.
            max = ((SeriesData) ((com.scichart.charting.visuals.renderableSeries.a_2) series).q).xValues.size() - 1;
            min = 0.0D;
        } else {
            ProductType range = series.getDataRange();
            min = range.getStart();
            max = range.getEnd();
        }

        float minCoordinate = calculator.getCoordinate(min);
        float maxCoordinate = calculator.getCoordinate(max);
        float x = point.x;
        if (minCoordinate < maxCoordinate) {
            double floor = Math.floor(minCoordinate);
            double pointX = x;
            return floor <= pointX && pointX <= Math.ceil(maxCoordinate);
        } else {
            double floor = Math.floor(maxCoordinate);
            double pointX = x;
            return floor <= pointX && pointX <= Math.ceil(minCoordinate);
        }
    }

    public static LazyValue createWrapper(Initializer initializer) {
        return new LazyValue(initializer);
    }

    /**
     * Gap between source's leading edge and dest's facing edge in the given direction, never below
     * 0. Example: for down, a source bottom of 50 and a dest top of 80 give 30, while overlapping
     * rects give 0.
     */
    public static int rectDistance(int direction, Rect source, Rect dest) {
        int far;
        int near;
        if (direction != 17) {
            if (direction != 33) {
                if (direction != 66) {
                    if (direction != 130) {
                        throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                    }
                    far = dest.top;
                    near = source.bottom;
                } else {
                    far = dest.left;
                    near = source.right;
                }
            } else {
                far = source.top;
                near = dest.bottom;
            }
        } else {
            far = source.left;
            near = dest.right;
        }
        return Math.max(0, far - near);
    }

    public abstract boolean isReady();

    /**
     * Returns a capacity that keeps size entries within a 0.75 load factor. Sizes below 3 get +1,
     * larger ones size/0.75 + 1 truncated, and sizes from 2^30 up get Integer.MAX_VALUE. Negative
     * sizes come back unchanged. Example: 12 becomes 17.
     */
    public static int growCapacity(int size) {
        if (size >= 0) {
            if (size < 3) {
                ++size;
            } else if (size < 1073741824) {
                size = (int) ((float) size / 0.75F + 1.0F);
            } else {
                size = Integer.MAX_VALUE;
            }
        }

        return size;
    }

    /**
     * Scans by index and stops at the first element matcher accepts. An empty list gives false.
     */
    public static boolean containsMatch(List list, Matcher matcher) {
        int size = list.size();

        for (int index = 0; index < size; ++index) {
            if (matcher.matches(list.get(index))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Distance between the two centres across the direction. For left and right the vertical
     * centres are compared, for up and down the horizontal ones, using integer halves. Example:
     * for right, tops 0 and 20 with heights 10 and 4 give centres 5 and 22, so 17.
     */
    public static int rectCenterDistance(int direction, Rect source, Rect dest) {
        if (direction != 17 && direction != 66) {
            if (direction != 33 && direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            }
            int sourceCenter = source.left + source.width() / 2;
            int destCenter = dest.left + dest.width() / 2;
            return Math.abs(sourceCenter - destCenter);
        }
        int sourceCenter = source.top + source.height() / 2;
        int destCenter = dest.top + dest.height() / 2;
        return Math.abs(sourceCenter - destCenter);
    }

    public abstract void onReset();

    /**
     * Throws IllegalArgumentException rather than NullPointerException, unlike the checkNotNull
     * family.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Two nulls are equal; otherwise the first object's equals decides.
     */
    public static boolean equalsSafe(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Scales the colour's existing alpha by alpha and keeps RGB. The shift and mask read the top
     * byte even for negative ints. Example: 0x80FF0000 with 0.5 turns alpha 128 into 64, giving
     * 0x40FF0000.
     */
    public static int withAlpha(int color, float alpha) {
        return color & 16777215 | (int) ((float) (color >> 24 & 255) * alpha) << 24;
    }

    public abstract void onSizeChanged(int value);

    /**
     * A null value or a wrong type both give null, so a null result doesn't say which case
     * happened.
     */
    public static Object castIfInstance(Class type, Object value) {
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * Decides whether first beats second as the focus target from source. Both rects are first
     * tested for overlap with source across the direction.
     */
    public static boolean isBetterCandidate(int direction, Rect source, Rect first, Rect second) {
        boolean firstOverlaps = overlapsInDirection(direction, source, first);
        boolean secondOverlaps = overlapsInDirection(direction, source, second);
        // first must overlap while second must not; every other combination returns false.
        if (!secondOverlaps && firstOverlaps) {
            // The second rect is not in the direction at all.
            if (direction != 17) {
                if (direction != 33) {
                    if (direction != 66) {
                        if (direction != 130) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }
                        // For down, second starting above source's bottom means it isn't fully
                        // below, so first wins.
                        if (source.bottom > second.top) {
                            return true;
                        }
                    } else if (source.right > second.left) {
                        return true;
                    }
                } else if (source.top < second.bottom) {
                    return true;
                }
            } else if (source.left < second.right) {
                return true;
            }

            // For left and right, an overlapping first wins outright here. For up and down, first
            // wins only if its gap is smaller than the distance to second's far edge, which is at
            // least 1. Example for down: source bottom 10, first top 30 gives a gap of 20, and
            // second bottom 40 gives 30, so first wins.
            if (direction != 17 && direction != 66) {
                int firstDistance = rectDistance(direction, source, first);
                int farEdge;
                int nearEdge;
                if (direction != 17) {
                    if (direction != 33) {
                        if (direction != 66) {
                            if (direction != 130) {
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            }
                            farEdge = second.bottom;
                            nearEdge = source.bottom;
                        } else {
                            farEdge = second.right;
                            nearEdge = source.right;
                        }
                    } else {
                        farEdge = source.top;
                        nearEdge = second.top;
                    }
                } else {
                    farEdge = source.left;
                    nearEdge = second.left;
                }
                return firstDistance < Math.max(1, farEdge - nearEdge);
            }
            return true;
        }
        return false;
    }

    /**
     * For up and down, checks that the two horizontal spans touch; for left and right, the
     * vertical spans. The comparisons are inclusive, so edges that only meet count as overlap.
     */
    public static boolean overlapsInDirection(int direction, Rect source, Rect dest) {
        if (direction != 17) {
            if (direction == 33) {
                return dest.right >= source.left && dest.left <= source.right;
            }
            if (direction != 66) {
                if (direction != 130) {
                    throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                }
                return dest.right >= source.left && dest.left <= source.right;
            }
        }
        // FOCUS_LEFT and FOCUS_RIGHT both reach this vertical-span test.
        return dest.bottom >= source.top && dest.top <= source.bottom;
    }

    // Block layout: type code, 0x12, records separated by 0x15, optional child blocks separated by 0x16.
    public static G2RecordList parseMessage(byte[] data) {
        int recordStart = 0;
        // The first 0x12 ends the block's type code. A block without one is logged and yields
        // null.
        int typeEnd = NumberParser.indexOf(data, (byte) 18, 0);
        G2RecordList recordList = null;
        byte[] body = null;
        if (typeEnd != -1 && data.length > typeEnd) {
            RecordType none = RecordType.None;
            String typeText = NumberParser.decode(data, 0, typeEnd);
            RecordType recordType;
            if (!StringUtils.isEmpty(typeText)) {
                // The type text is parsed as a decimal code. Codes missing from BY_CODE give None
                // and the whole block is dropped with a null result; a code mapped to null falls
                // back to DEFAULT.
                int typeCode = NumberParser.parseInt(0, typeText, false);
                recordType = RecordType.BY_CODE.get(typeCode, none);
                if (recordType == null) {
                    recordType = RecordType.DEFAULT;
                }
            } else {
                recordType = none;
            }

            if (!recordType.equals(none)) {
                recordList = new G2RecordList(recordType);
                // childStart is the first 0x16 after the type code, and nextBlock is the next
                // 0x12. Child blocks exist only if another 0x12 comes before that 0x16, meaning a
                // nested type code starts before this block's first terminator.
                int childStart = NumberParser.indexOf(data, (byte) 22, typeEnd);
                int bodyStart = typeEnd + 1;
                int nextBlock = NumberParser.indexOf(data, (byte) 18, bodyStart);
                boolean hasChildren = childStart > 0 && nextBlock < childStart;
                int bodyEnd;
                if (hasChildren) {
                    // With children, the body can't extend past the byte before the nested type
                    // code's separator; without them it may run to the end.
                    bodyEnd = nextBlock - 1;
                } else {
                    bodyEnd = data.length - 1;
                }
                if (!hasChildren) {
                    nextBlock = data.length;
                }

                searchBodyEnd:
                {
                    // Walks back to the last 0x15 so the body ends on a complete record and
                    // excludes the nested type code that follows it. If no 0x15 is found, bodyEnd
                    // becomes -1, and neither records nor children are parsed.
                    if (data.length > 0) {
                        int lowerBound = nextBlock - 1 - (bodyEnd != 0 && bodyEnd < data.length ? bodyEnd : data.length - 1);
                        if (lowerBound < 0) {
                            lowerBound = 0;
                        }
                        for (; bodyEnd >= lowerBound; bodyEnd--) {
                            if (data[bodyEnd] == 21) {
                                break searchBodyEnd;
                            }
                        }
                    }
                    bodyEnd = -1;
                }

                if (bodyEnd != -1 && bodyEnd > typeEnd) {
                    // The length bodyEnd - typeEnd covers bodyStart through bodyEnd, so the body
                    // keeps its final 0x15 and the record loop can find the last terminator.
                    body = NumberParser.copyOf(data, bodyStart, bodyEnd - typeEnd);
                }

                // DEFAULT blocks use the caret and 0x04 field format that parseFields chooses when
                // this is false; every other type uses the key=value and 0x01 format.
                boolean keyValueFormat = !recordType.equals(RecordType.DEFAULT);
                ArrayList<G2Record> records = new ArrayList<>();
                if (body != null && body.length > 0) {
                    do {
                        // Each record runs up to its 0x15. Adjacent separators give an empty
                        // record, which is skipped. When no separator remains, indexOf's -1 makes
                        // recordStart 0 and ends the loop.
                        int recordEnd = NumberParser.indexOf(body, (byte) 21, recordStart);
                        if (recordEnd > recordStart && recordEnd < body.length) {
                            records.add(parseFields(NumberParser.copyOf(body, recordStart, recordEnd - recordStart), keyValueFormat));
                        }

                        recordStart = recordEnd + 1;
                    } while (recordStart > 0 && recordStart < body.length);
                }

                if (records.size() != 0) {
                    // Adds the whole batch while holding the records list's monitor, so code that
                    // synchronizes on that list never sees a partial batch.
                    synchronized (recordList.records) {
                        for (G2Record record : records) {
                            recordList.records.add(record);
                        }
                    }
                }

                if (hasChildren && bodyEnd != -1) {
                    // Child parsing starts just after the last record's 0x15, at the nested type
                    // code. Each child runs up to its 0x16 and goes back through parseMessage;
                    // children that return null are dropped.
                    int childPosition = bodyEnd + 1;
                    do {
                        int childEnd = NumberParser.indexOf(data, (byte) 22, childPosition);
                        if (childEnd > childPosition && childEnd < data.length) {
                            G2RecordList child = parseMessage(NumberParser.copyOf(data, childPosition, childEnd - childPosition));
                            if (child != null) {
                                recordList.children.add(child);
                            }
                        }

                        childPosition = childEnd + 1;
                    } while (childPosition > 0 && childPosition < data.length);
                }
            }
        } else {
            Object[] arguments = new Object[0];
            Logger.log(LogLevel.Warning, 1, "a", "parseB-out of bound (no BlockID)", arguments);
        }

        return recordList;
    }

    /**
     * Splits data into fields of the form key, key separator, value, field separator. The
     * separators are '=' and 0x01 in key-value format, otherwise '^' and 0x04. Null or empty data
     * gives a record with no fields.
     */
    public static G2Record parseFields(byte[] data, boolean keyValueFormat) {
        G2Record record = new G2Record();
        if (data != null && data.length > 0) {
            int keySeparator = keyValueFormat ? 61 : 94;
            int fieldSeparator = keyValueFormat ? 1 : 4;
            int position = 0;
            do {
                int keyEnd = NumberParser.indexOf(data, (byte) keySeparator, position);
                int fieldEnd = NumberParser.indexOf(data, (byte) fieldSeparator, position);
                // A field is read only when its key is non-empty and a key separator comes before
                // its terminator. A trailing field with no terminator fails these tests and is
                // dropped.
                if (keyEnd > position && fieldEnd > keyEnd && fieldEnd < data.length) {
                    int fieldCode = NumberParser.parseInt(0, NumberParser.decode(data, position, keyEnd - position), false);
                    SparseArray byCode = FieldKey.BY_CODE;
                    FieldKey none = FieldKey.None;
                    FieldKey fieldType = (FieldKey) byCode.get(fieldCode, none);
                    // Codes missing from FieldKey.BY_CODE resolve to None and are ignored.
                    if (fieldType != null && !fieldType.equals(none)) {
                        // An empty value is stored as null. Example: key "8", byte 61, "abc", byte
                        // 1 stores "abc" under the FieldKey with code 8.
                        record.put(fieldType, fieldEnd > ++keyEnd ? NumberParser.copyOf(data, keyEnd, fieldEnd - keyEnd) : null);
                    }
                }

                // When no terminator remains, fieldEnd is -1, position becomes 0, and the loop
                // stops.
                position = fieldEnd + 1;
            } while (position > 0 && position < data.length);
            return record;
        }
        return record;
    }

    // Message layout: header fields, 0x05, blocks separated by 0x11.
    public static ResponseMessage parseResponse(byte[] data) {
        ResponseMessage result = null;
        // Null or empty input returns null without logging. A missing 0x05, or nothing after it,
        // is logged as out of bound and also gives null.
        if (data != null && data.length != 0) {
            int blockStart = 0;
            int headerEnd = NumberParser.indexOf(data, (byte) 5, 0);
            if (headerEnd != -1) {
                int length = data.length;
                int bodyStart = headerEnd + 1;
                if (length > bodyStart) {
                    ResponseMessage message = new ResponseMessage();
                    // Keeps its own copy of the raw bytes, so later changes to the caller's array
                    // don't alter the stored message.
                    message.raw = data.clone();
                    byte[] header = NumberParser.copyOf(data, 0, headerEnd);
                    byte[] body = NumberParser.copyOf(data, bodyStart, data.length - bodyStart);
                    if (header != null && header.length != 0) {
                        // Header fields always use the key=value and 0x01 format, whatever the
                        // blocks use.
                        G2Record headerRecord = parseFields(header, true);
                        if (headerRecord.hasFields()) {
                            // Header fields are told apart by their position in FieldKey.
                            for (FieldKey fieldType : headerRecord.fields.keySet()) {
                                // Reordering or inserting FieldKey constants shifts these
                                // ordinals and remaps header fields without any error.
                                switch (fieldType.ordinal()) {
                                    case 1:
                                        message.sender = headerRecord.getString(fieldType);
                                        break;
                                    case 23:
                                        message.target = headerRecord.getString(fieldType);
                                        break;
                                    case 101:
                                        message.reference = headerRecord.getString(fieldType);
                                        break;
                                    case 8:
                                        message.sequence = headerRecord.getValue(fieldType);
                                        break;
                                    case 9:
                                        // The action code passes through parseMessageType, which
                                        // never yields None, so any header carrying this field
                                        // makes the message eligible to be returned.
                                        message.actionKind = parseMessageType(headerRecord.getString(fieldType));
                                        break;
                                    case 29:
                                        message.sessionId = headerRecord.getString(fieldType);
                                        break;
                                    case 30:
                                        message.timestamp = headerRecord.getValue(fieldType);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    if (body != null && body.length != 0) {
                        do {
                            // Each block ends at a 0x11 and is parsed by parseMessage. A final
                            // block with no terminator, or an empty block between adjacent
                            // separators, is skipped, and null block results are not added.
                            int blockEnd = NumberParser.indexOf(body, (byte) 17, blockStart);
                            if (blockEnd > blockStart && blockEnd < body.length) {
                                G2RecordList recordList = parseMessage(NumberParser.copyOf(body, blockStart, blockEnd - blockStart));
                                if (recordList != null) {
                                    message.addRecordList(recordList);
                                }
                            }

                            blockStart = blockEnd + 1;
                        } while (blockStart > 0 && blockStart < body.length);
                    }

                    // The message is returned only when actionKind is not None; otherwise the
                    // parsed blocks are discarded and null is returned.
                    if (!message.actionKind.equals(ActionKind.None)) {
                        // Status, error code and error message come from the DEFAULT record's
                        // return fields. They are read only when that record exists and has
                        // fields, so other messages keep whatever values these fields started
                        // with.
                        G2Record record = message.getRecord(RecordType.DEFAULT);
                        if (record != null && record.hasFields()) {
                            message.status = NumberParser.toStatus(record.getString(FieldKey.RETURN_STATUS));
                            message.errorCode = record.getString(FieldKey.RETURN_ERROR_CODE);
                            message.errorMessage = record.getText(FieldKey.RETURN_ERROR_MSG);
                        }
                        result = message;
                    }
                    return result;
                }
            }

            Object[] arguments = new Object[0];
            Logger.log(LogLevel.Warning, 1, "a", "parseB-out of bound (Header Not Found)", arguments);
        }
        return result;
    }

    /**
     * 12288 is EGL_SUCCESS. eglGetError reports and clears the calling thread's last error, so
     * call this directly after the EGL operation being checked.
     */
    public static void checkEglError(String operation) {
        int error = EGL14.eglGetError();
        if (error != 12288) {
            throw new RuntimeException(operation + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    public abstract View getChildView(int index);

    /**
     * Plain NullPointerException with no message; the trace starts at the caller because ViewUtils
     * frames are removed.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException exception = new NullPointerException();
            trimStackTrace(ViewUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Same as checkNotNull, but the given message is used as is.
     */
    public static void checkNotNullMessage(Object value, String message) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(message);
            trimStackTrace(ViewUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * The message is the name followed by " must not be null"; firstEntryAsMap uses it with an
     * expression text as the name.
     */
    public static void checkNotNullWithName(Object value, String name) {
        if (value == null) {
            NullPointerException exception = new NullPointerException(name.concat(" must not be null"));
            trimStackTrace(ViewUtils.class.getName(), exception);
            throw exception;
        }
    }

    /**
     * Parses an OpenType font's table directory to find the meta table and, inside it, the emoji
     * data map. It works on a duplicate so the caller's buffer position stays as it was, and it
     * assumes the buffer starts at the font's first byte.
     */
    public static FontMetadata readMetadata(MappedByteBuffer buffer) throws IOException {
        ByteBuffer copy = buffer.duplicate();
        BufferReader reader = new BufferReader(copy);
        reader.skip(4);
        // The four skipped bytes come before the unsigned 16-bit table count. A count above 100 is
        // treated as unreadable.
        int tableCount = reader.buffer.getShort() & 0xffff;
        if (tableCount > 100) {
            throw new IOException("Cannot read metadata.");
        }
        reader.skip(6);
        int groupIndex = 0;
        int tableIndex = 0;
        long metaOffset;
        // Look for the "meta" table.
        while (true) {
            if (tableIndex >= tableCount) {
                metaOffset = -1L;
                break;
            }
            // Each 16-byte table record is read as tag, skipped checksum, offset and skipped
            // length. The loop exits with metaOffset -1 when no tag matches.
            int tag = reader.buffer.getInt();
            reader.skip(4);
            metaOffset = reader.readUnsignedInt();
            reader.skip(4);
            if (1835365473 == tag) {
                break;
            }
            tableIndex++;
        }
        if (metaOffset != -1L) {
            // The table offset is measured from the font start, so the skip is relative to the
            // current position.
            reader.skip((int) (metaOffset - reader.buffer.position()));
            // Skips the meta table's 12 header bytes before its count of data maps. Each map is
            // then read as tag, offset and length.
            reader.skip(12);
            long groupCount = reader.readUnsignedInt();
            // Look for the "Emji" or "emji" data map.
            while (groupIndex < groupCount) {
                int tag = reader.buffer.getInt();
                long dataOffset = reader.readUnsignedInt();
                reader.readUnsignedInt();
                if (1164798569 != tag && 1701669481 != tag) {
                    groupIndex++;
                    continue;
                }
                ((Buffer) copy).position((int) (dataOffset + metaOffset));
                FontMetadata metadata = new FontMetadata();
                // The data map is read little-endian. Its first int is an offset from the current
                // position to where FontMetadata is initialised.
                copy.order(ByteOrder.LITTLE_ENDIAN);
                int rootOffset = copy.getInt(copy.position());
                metadata.init(copy.position() + rootOffset, copy);
                return metadata;
            }
        }
        // Reached when there is no meta table, or when no data map has either accepted tag.
        throw new IOException("Cannot read metadata.");
    }

    public void onStop() {
    }

    /**
     * Names the method that called into ViewUtils: the first loop finds the first ViewUtils frame
     * and the second skips the whole run of them. Example: lastIndex(null) called from Foo.bar
     * reports Foo.bar, not lastIndex.
     */
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            String className = ViewUtils.class.getName();
            int index = 0;

            while (!stackTrace[index].getClassName().equals(className)) {
                ++index;
            }

            while (stackTrace[index].getClassName().equals(className)) {
                ++index;
            }

            StackTraceElement caller = stackTrace[index];
            String message = "Parameter specified as non-null is null: method " + caller.getClassName() + "." + caller.getMethodName() + ", parameter " + name;
            NullPointerException exception = new NullPointerException(message);
            trimStackTrace(ViewUtils.class.getName(), exception);
            throw exception;
        }
    }

    public void onRefresh() {
    }

    /**
     * Returns min when value is below it, otherwise the smaller of value and max. Example:
     * clamp(15,0,10) is 10 and clamp(-3,0,10) is 0.
     */
    public static int clamp(int value, int min, int max) {
        if (value >= min) {
            min = Math.min(value, max);
        }

        return min;
    }

    /**
     * Uses equals through contains, so each call scans the whole list.
     */
    public static void addIfAbsent(List list, Object item) {
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    public static x_2 findEmojiFontProvider(Context context) {
        // Picks one of two SignatureHelper implementations depending on whether the SDK level is
        // at least 28.
        SignatureHelper helper = Build.VERSION.SDK_INT >= 28 ? new androidx.emoji2.text.e_2() : new androidx.emoji2.text.d_2();
        PackageManager packageManager = context.getPackageManager();
        TypePanel.requireNonNull(packageManager, "Package manager required to locate emoji font provider");
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(intent, 0).iterator();

        // Take the first provider that belongs to a system app.
        ProviderInfo info;
        while (true) {
            if (!iterator.hasNext()) {
                info = null;
                break;
            }
            // Resolve entries with no providerInfo are skipped. An app counts as a system app when
            // bit 1, ApplicationInfo.FLAG_SYSTEM, is set.
            info = iterator.next().providerInfo;
            if (info == null) {
                continue;
            }
            ApplicationInfo applicationInfo = info.applicationInfo;
            if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                break;
            }
        }

        ProviderQuery query;
        if (info != null) {
            try {
                String authority = info.authority;
                String packageName = info.packageName;
                // All of the provider package's signatures go into one certificate set as byte
                // arrays. The query names the provider's authority and package.
                Signature[] signatures = helper.getSignatures(packageManager, packageName);
                ArrayList certificates = new ArrayList<>();
                int length = signatures.length;

                for (int index = 0; index < length; ++index) {
                    certificates.add(signatures[index].toByteArray());
                }

                List certificateSets = Collections.singletonList(certificates);
                query = new ProviderQuery(authority, packageName, "emojicompat-emoji-font", certificateSets);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                query = null;
            }
        } else {
            query = null;
        }

        return query != null ? new x_2(new w_2(context, query)) : null;
    }

    /**
     * Removes every frame up to and including the last one whose class is className, so the trace
     * begins outside that class. If no frame matches, lastIndex stays -1 and the whole trace is
     * kept.
     */
    public static void trimStackTrace(String className, RuntimeException exception) {
        StackTraceElement[] stackTrace = exception.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;

        for (int index = 0; index < length; ++index) {
            if (className.equals(stackTrace[index].getClassName())) {
                lastIndex = index;
            }
        }

        exception.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, length));
    }

    /**
     * Only checks that context is not null; the base class never supplies an immediate result.
     */
    public ImmediateResult onResolveResult(q_2 context, Intent intent) {
        checkParameterNotNull(context, "context");
        return null;
    }

    public abstract void updatePosition(float x, float y, PointerState state);

    public abstract ChartTarget createTarget(double min, double max, int first, int second);

    /**
     * Tries TransitionAlpha first and falls back to View.getAlpha once that method proves to be
     * missing on the running platform.
     */
    public float getViewAlpha(View view) {
        if (ViewUtils.useTransitionAlpha) {
            try {
                return TransitionAlpha.get(view);
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }

        return view.getAlpha();
    }

    /**
     * Sets alpha through TransitionAlpha when it is available and returns early. After a
     * NoSuchMethodError, this and every later call use View.setAlpha.
     */
    public void setViewAlpha(View view, float alpha) {
        if (useTransitionAlpha) {
            try {
                TransitionAlpha.set(view, alpha);
                return;
            } catch (NoSuchMethodError e) {
                useTransitionAlpha = false;
            }
        }

        view.setAlpha(alpha);
    }

    public abstract void setTypeface(Typeface typeface);

    public abstract void setTypefaceStyle(Typeface typeface, boolean flag);

    public void onMessage(int code, CharSequence message) {
    }

    public void postTypefaceUpdate(Typeface typeface) {
        // Posts a p_2 built from this, 2 and typeface to the main looper, so the update runs on
        // the main thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).post(new p_2(this, 2, typeface));
    }

    public abstract boolean isLoaded();

    public abstract boolean canHandle(PendingResult future, CompletionListener listener);

    public abstract boolean handleEvent(PendingResult future, Object expected, Object update);

    public abstract boolean checkRange(PendingResult future, WaiterNode expected, WaiterNode update);

    public abstract Object handleResult(int resultCode, Intent data);

    public abstract void onValueChanged(WaiterNode node, WaiterNode next);

    public abstract void onThreadChanged(WaiterNode node, Thread thread);

    public abstract Intent createIntent(q_2 context, Intent input);
}
