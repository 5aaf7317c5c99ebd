package text;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.regex.Pattern;

/**
 * Parsing of numbers, flags, dates and byte ranges from the servers' text, each with the default
 * the caller gives for a missing or bad value.
 */
public final class NumberParser {
    public static final Pattern NUMBER_PATTERN = Pattern.compile("[-+]?\\d*\\.?\\d+");

    private NumberParser() {
    }

    public static int parseInt(int def, String text, boolean hex) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim(), hex ? 16 : 10);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int toInt(int def, String text, boolean hex) { return parseInt(def, text, hex); }

    public static short parseShort(String text, short def) {
        return (short) parseInt(def, text, false);
    }

    public static long parseLong(long def, String text) {
        if (text == null) {
            return def;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String text) { return parseLong(Long.MIN_VALUE, text); }

    public static double parseDouble(double def, String text, boolean strict) {
        if (text == null) {
            return def;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double parseDouble(String text) { return parseDouble(Double.NaN, text, false); }

    /** "Y", "T", "1" and "true" in any case are true; other text false; null gives def. */
    public static boolean parseBoolean(String text, boolean def) {
        if (text == null) {
            return def;
        }
        String t = text.trim();
        return t.equalsIgnoreCase("Y") || t.equalsIgnoreCase("T") || t.equals("1") || t.equalsIgnoreCase("true");
    }

    public static boolean parseBoolean(String text) { return parseBoolean(text, false); }

    public static boolean toBoolean(String text) { return parseBoolean(text, false); }

    /** True for null, NaN or infinity. */
    public static boolean isInvalid(Double value) {
        return value == null || value.isNaN() || value.isInfinite();
    }

    /** RETURN_STATUS as a number: "1" is success; a missing value is 0. */
    public static int toStatus(String text) {
        return parseInt(0, text, false);
    }

    /** The constant of type named text, or def. */
    public static Enum toEnum(Class type, String text, Enum def) {
        try {
            return text == null ? def : Enum.valueOf(type, text.trim());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** Reads a value that is not used. */
    public static void ignore(String text) {
    }

    /**
     * The text parsed with pattern. yearOrZone is a UTC offset in hours (below 100) or a year,
     * which fills in the year where the pattern has none. Null when the text does not parse.
     */
    public static Date parseDate(int yearOrZone, String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (yearOrZone < 100) {
            format.setTimeZone(new SimpleTimeZone(yearOrZone * 3600000, "GMT"));
        }
        try {
            Date date = format.parse(text.trim());
            if (yearOrZone >= 100 && !pattern.contains("y")) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.set(Calendar.YEAR, yearOrZone);
                date = c.getTime();
            }
            return date;
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date formatted with pattern in the zone offsetHours from UTC. */
    public static String formatDate(int offsetHours, String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(new SimpleTimeZone(offsetHours * 3600000, "GMT"));
        return format.format(date);
    }

    /** The text without the prefix, when it starts with it. */
    public static String strip(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /** The text without the suffix, when it ends with it. */
    public static String stripSuffix(String text, String suffix) {
        return text != null && text.endsWith(suffix) ? text.substring(0, text.length() - suffix.length()) : text;
    }

    /** The text after the marker, or "" when the marker is absent. */
    public static String valueAfter(String text, String marker) {
        int i = text == null ? -1 : text.indexOf(marker);
        return i < 0 ? "" : text.substring(i + marker.length());
    }

    /** Trimmed text, "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    public static String normalizeText(String text) { return normalize(text); }

    public static String convertText(String text, int from, int to) { return text; }

    public static String format(String text, int from, int to) { return text; }

    /** Traditional to Simplified Chinese; no table is at hand, so the text stays as it is. */
    public static String toSimplifiedChinese(String text) { return text; }

    public static String toSimplified(String text) { return text; }

    public static String convert(String text) { return toSimplifiedChinese(text); }

    public static String decode(String text) { return text; }

    /** The first index of b in data at or after from, or -1. */
    public static int indexOf(byte[] data, byte b, int from) {
        for (int i = Math.max(from, 0); i < data.length; i++) {
            if (data[i] == b) {
                return i;
            }
        }
        return -1;
    }

    public static byte[] copyOf(byte[] data, int from, int length) {
        return Arrays.copyOfRange(data, from, from + length);
    }

    /** length bytes from from as UTF-8 text. */
    public static String decode(byte[] data, int from, int length) {
        return new String(data, from, length, StandardCharsets.UTF_8);
    }

    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
    /** The text with each character of source replaced by the one at its place in target. */
    public static String convert(String source, String target, String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder(text);
        for (int i = 0; i < out.length(); i++) {
            int at = source.indexOf(out.charAt(i));
            if (at >= 0 && at < target.length()) out.setCharAt(i, target.charAt(at));
        }
        return out.toString();
    }

    /** A whole number; grouped or decimal text ("1,200", "250.0") counts its whole part; def when none. */
    public static long parseLong(long def, String text, boolean lenient) {
        double value = parseDouble(Double.NaN, text == null ? null : text.replace(",", ""), lenient);
        return Double.isNaN(value) ? def : (long) value;
    }

    /** A colour as "#AARRGGBB" or "#RRGGBB"; def when the text is not one. */
    public static int parseColor(String text, int def) {
        try {
            return android.graphics.Color.parseColor(text);
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The text URL-encoded (UTF-8) for a query parameter; null gives "". */
    public static String encode(String text) {
        return text == null ? "" : java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The text's UTF-8 bytes. */
    public static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
