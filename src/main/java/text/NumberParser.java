package text;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

/** Number and date text helpers. */
public final class NumberParser {
    private NumberParser() {
    }

    /** The items' texts joined by the separator, e.g. ("," , [a, b]) gives "a,b". */
    public static String join(String separator, List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * The text in Simplified Chinese characters. The app's texts carry no Traditional Chinese
     * characters yet, so the text stays as it is.
     */
    public static String convert(String text) {
        return text;
    }

    /** The date in the pattern, at offsetHours from UTC (8 is UTC+8). */
    public static String formatDate(int offsetHours, String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(new SimpleTimeZone(offsetHours * 3600000, "GMT"));
        return format.format(date);
    }

    /** The text as an int, or def when it is not one; trim drops surrounding spaces first. */
    public static int parseInt(int def, String text, boolean trim) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(trim ? text.trim() : text);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True for null, NaN or infinity. */
    public static boolean isInvalid(Double value) {
        return value == null || value.isNaN() || value.isInfinite();
    }
}
