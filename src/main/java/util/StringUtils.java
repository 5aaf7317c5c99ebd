package util;

import android.content.res.ColorStateList;
import android.util.Base64;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * Static helpers for text, org.json objects and dates.
 * <p>
 * An "empty date" is a Date at time 0: it marks a missing or failed time. emptyDate() returns a
 * new instance on every call, because callers keep it in final fields and overwrite it with
 * copyDate.
 */
public final class StringUtils {
    private StringUtils() {}

    // ---- text ----

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }
    public static boolean isNullOrEmpty(CharSequence s) { return isEmpty(s); }
    public static boolean isNullOrEmptyString(CharSequence s) { return isEmpty(s); }

    /** True for null, "" or text of whitespace only. */
    public static boolean isBlank(CharSequence s) { return s == null || s.toString().trim().length() == 0; }

    /** The text a failed response carries in place of a value: "". */
    public static String emptyValue() { return ""; }

    /** Base64 of the bytes, on one line (no line breaks); null for null. */
    public static String toBase64(byte[] data) { return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP); }

    /** The list's first element, or null for a null or empty list. */
    public static Object first(List<?> list) { return list == null || list.isEmpty() ? null : list.get(0); }

    // ---- org.json ----

    /** True for a non-null object with at least one key. */
    public static boolean isValid(JSONObject o) { return o != null && o.length() > 0; }

    /** The value under key as text; null when the object is null or the key is missing or JSON null. */
    public static String optString(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        return v == null || JSONObject.NULL.equals(v) ? null : v.toString();
    }
    public static String getString(JSONObject o, String key) { return optString(o, key); }

    /** The value under key as an int, or def when missing or not a number. */
    public static int optInt(JSONObject o, String key, int def) { return o == null ? def : o.optInt(key, def); }
    public static int getInt(JSONObject o, String key, int def) { return optInt(o, key, def); }

    /** The value under key as a long, or 0 when missing or not a number. */
    public static long optLong(JSONObject o, String key) { return o == null ? 0L : o.optLong(key, 0L); }

    /** The value under key as a double, or def when missing or not a number. */
    public static double optDouble(JSONObject o, String key, double def) { return o == null ? def : o.optDouble(key, def); }

    /** The value under key as a boolean (true or "true" in any case), else false. */
    public static boolean optBoolean(JSONObject o, String key) { return o != null && o.optBoolean(key, false); }

    /** The JSON object under key, or null. */
    public static JSONObject optObject(JSONObject o, String key) { return o == null ? null : o.optJSONObject(key); }
    public static JSONObject getObject(JSONObject o, String key) { return optObject(o, key); }

    /** The JSON array under key, or null. */
    public static JSONArray optArray(JSONObject o, String key) { return o == null ? null : o.optJSONArray(key); }
    public static JSONArray getArray(JSONObject o, String key) { return optArray(o, key); }

    /**
     * The text under key parsed with pattern in the zone utcOffsetHours from UTC (8 is UTC+8);
     * null when missing or unparsable.
     */
    public static Date optDate(JSONObject o, String key, int utcOffsetHours, String pattern) {
        String text = optString(o, key);
        if (isEmpty(text)) return null;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(new SimpleTimeZone(utcOffsetHours * 3600000, "GMT"));
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * JSONObject.put that never throws: a null object is ignored, and a value JSON rejects (NaN,
     * infinity) or a null key leaves the key out.
     */
    public static void put(JSONObject o, String key, Object value) {
        if (o == null) return;
        try {
            o.put(key, value);
        } catch (JSONException e) {
            // The key is left out; the rest of the message still goes.
        }
    }
    public static void putString(JSONObject o, String key, String value) { put(o, key, value); }
    public static void putDouble(JSONObject o, String key, double value) { put(o, key, value); }
    public static void putLong(JSONObject o, String key, long value) { put(o, key, value); }

    // ---- dates ----

    /** A new Date holding the current time. */
    public static Date now() { return new Date(); }
    public static Date newDate() { return now(); }
    public static Date currentDate() { return now(); }
    public static Date currentTime() { return now(); }
    public static Date currentTimestamp() { return now(); }

    /** A new empty date (time 0). */
    public static Date emptyDate() { return new Date(0L); }
    public static Date baseDate() { return emptyDate(); }

    /** True for null or an empty date (time 0). */
    public static boolean isEmptyDate(Date d) { return d == null || d.getTime() == 0L; }
    public static boolean isNull(Date d) { return isEmptyDate(d); }
    public static boolean isNullDate(Date d) { return isEmptyDate(d); }
    public static boolean isInvalidDate(Date d) { return isEmptyDate(d); }
    public static boolean isUnset(Date d) { return isEmptyDate(d); }

    /** True when d falls on the current day in the device's time zone. */
    public static boolean isToday(Date d) {
        if (isEmptyDate(d)) return false;
        Calendar day = Calendar.getInstance();
        day.setTime(d);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Sets target, in place, to the time of source (an empty date for null); with dateOnly the
     * time of day is then cleared to midnight.
     */
    public static void copyDate(Date target, Date source, boolean dateOnly) {
        target.setTime(source == null ? 0L : source.getTime());
        if (dateOnly) clearTime(target);
    }

    /** Moves d, in place, by days calendar days (negative goes back). */
    public static void addDays(int days, Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, days);
        d.setTime(c.getTimeInMillis());
    }

    /** Moves d, in place, by days calendar days; with dateOnly the time of day is cleared too. */
    public static void applyDate(Date d, int days, boolean dateOnly) {
        addDays(days, d);
        if (dateOnly) clearTime(d);
    }

    private static void clearTime(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        d.setTime(c.getTimeInMillis());
    }

    /** Milliseconds from since to now (negative for a future time); 0 for null. */
    public static long elapsedMillis(Date since) { return since == null ? 0L : System.currentTimeMillis() - since.getTime(); }
    public static long millisSince(Date since) { return elapsedMillis(since); }

    /** Seconds, with fractions, from since to now; 0 for null. */
    public static double elapsedSeconds(Date since) { return elapsedMillis(since) / 1000.0; }
    public static double secondsSince(Date since) { return elapsedSeconds(since); }

    /** Sets a text's colours: normal, pressed, and disabled. */
    public static void setTextColors(TextView view, int normal, int pressed, int disabled) {
        view.setTextColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled},
                {android.R.attr.state_pressed}, {}}, new int[] {disabled, pressed, normal}));
    }

    /** Sets an image button's images: normal, selected (pressed), and disabled (0 for none). */
    public static void setSelectorImage(ImageButton view, int normal, int selected, int disabled) {
        if (view == null) return;
        StateListDrawable images = new StateListDrawable();
        if (disabled != 0) images.addState(new int[] {-android.R.attr.state_enabled}, view.getContext().getDrawable(disabled));
        images.addState(new int[] {android.R.attr.state_pressed}, view.getContext().getDrawable(selected));
        images.addState(new int[0], view.getContext().getDrawable(normal));
        view.setImageDrawable(images);
    }

    /** Gives a view a background of the colour while pressed, and none otherwise. */
    public static void setSelectorBackground(View view, int color, int kind) {
        if (view == null) return;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(color));
        view.setBackground(states);
    }

    /** Lets go of a pending request; nothing is held for one. */
    public static void release(Object request) { }
    // ---- the order screens' view styling ----

    /** The colour of a button state: 1 normal, 2 pressed, 3 disabled; with stroke only the border. */
    private static void setStateColor(View view, int color, int state, boolean stroke) {
        if (view == null) return;
        Object tag = view.getTag(ui.resources.ViewIds.tag_state_colors);
        int[] colors = tag instanceof int[] ? (int[]) tag : new int[] {0, 0, 0, 0};
        colors[Math.max(1, Math.min(3, state))] = color;
        colors[0] = stroke ? 1 : 0;
        view.setTag(ui.resources.ViewIds.tag_state_colors, colors);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {-android.R.attr.state_enabled}, shape(colors[3], colors[0] == 1));
        states.addState(new int[] {android.R.attr.state_pressed}, shape(colors[2], colors[0] == 1));
        states.addState(new int[0], shape(colors[1], colors[0] == 1));
        view.setBackground(states);
    }

    private static android.graphics.drawable.GradientDrawable shape(int color, boolean stroke) {
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
        if (stroke) d.setStroke(2, color);
        else d.setColor(color);
        return d;
    }

    public static void setColorState(View view, int color, int state) { setStateColor(view, color, state, false); }
    public static void setStroke(View view, int color, int state) { setStateColor(view, color, state, true); }

    /** A background of the colour with rounded corners of the radius. */
    public static void setBackground(View view, int radius, int color) {
        if (view == null) return;
        android.graphics.drawable.GradientDrawable d = shape(color, false);
        d.setCornerRadius(radius);
        view.setBackground(d);
    }

    /** A border of the width and colour. */
    public static void setBorder(View view, int width, int color) {
        if (view == null) return;
        android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
        d.setStroke(width, color);
        view.setBackground(d);
    }

    public static void setViewWidth(View view, int px) {
        if (view == null || view.getLayoutParams() == null) return;
        view.getLayoutParams().width = px;
    }

    public static void setButtonSize(android.widget.Button button, int px) { setViewWidth(button, px); }

    public static void setViewBackground(View view, int color) {
        if (view != null) view.setBackgroundColor(color);
    }

    /** Puts the image (its id) at the text's end, width by height pixels. */
    public static void setDrawables(TextView view, int width, int height, int start, int end) {
        if (view == null) return;
        android.graphics.drawable.Drawable d = end == 0 ? null : view.getContext().getDrawable(end);
        if (d != null) d.setBounds(0, 0, width, height);
        view.setCompoundDrawables(null, null, d, null);
    }

    /** A server time as the device shows it; the two clocks agree. */
    public static Date translate(Date d) { return d; }

    /** A button's text size in pixels; a missing button is skipped. */
    public static void setButtonTextSize(android.widget.Button button, float px) {
        if (button != null) button.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Rounds the corners of the view's coloured background. */
    public static void setCornerRadius(View view, int radius) {
        if (view == null) return;
        android.graphics.drawable.Drawable bg = view.getBackground();
        android.graphics.drawable.GradientDrawable d = shape(bg instanceof ColorDrawable ? ((ColorDrawable) bg).getColor() : 0, false);
        d.setCornerRadius(radius);
        view.setBackground(d);
    }

    // ---- view helpers of the portfolio rows ----

    public static void setHeight(android.view.View view, int px) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = px;
        }
    }

    /** A rounded background of the view's colour. */
    public static void setRoundCorners(android.view.View view, int radiusPx) {
        android.graphics.drawable.GradientDrawable shape = new android.graphics.drawable.GradientDrawable();
        shape.setCornerRadius(radiusPx);
        if (view.getBackground() instanceof ColorDrawable) shape.setColor(((ColorDrawable) view.getBackground()).getColor());
        view.setBackground(shape);
    }

    public static void setBackgroundColor(android.view.View view, int color) {
        view.setBackgroundColor(color);
    }

    /** Tints the view's background, keeping its shape. */
    public static void setBackgroundTint(android.view.View view, int color) {
        view.setBackgroundTintList(android.content.res.ColorStateList.valueOf(color));
    }

    /** Sets a label's width in pixels, on the main thread. */
    public static void setWidth(android.widget.TextView view, int width) {
        if (view != null) app.format.UiUtils.runOnMain(() -> view.setWidth(width));
    }

    // ---- the e-service screen ----

    /** Whether the installed WebView supports the feature (androidx.webkit's WebViewFeature). */
    public static boolean isFeatureEnabled(String feature) {
        return webfeature.WebFeatureSupport.valueOf(feature).isSupported();
    }

    public static void setButtonImages(android.widget.ImageButton button, int normal, int pressed, int disabled) {
        common.CommonUtils.setButtonImages(button, normal, pressed, disabled);
    }
}
