package protocol;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.SimpleTimeZone;

import text.NumberParser;
import text.TextDecoder;

/**
 * One record of a G2 message: its fields by key, each value the raw bytes of its text (UTF-8).
 * The typed getters parse that text; a missing or unparsable value gives the getter's default.
 */
public class G2Record {
    public final LinkedHashMap<FieldKey, byte[]> fields = new LinkedHashMap<>();

    public void put(FieldKey key, byte[] value) {
        fields.put(key, value);
    }

    public boolean hasFields() {
        return !fields.isEmpty();
    }

    public boolean hasData() { return hasFields(); }

    public boolean has(FieldKey key) {
        return fields.containsKey(key);
    }

    public boolean containsKey(FieldKey key) { return has(key); }

    /** The value as text, or null when the field is missing or empty. */
    public String getString(FieldKey key) {
        byte[] value = fields.get(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    public String getRawString(FieldKey key) { return getString(key); }

    public String getValue(FieldKey key) { return getString(key); }

    public String getWideString(FieldKey key) { return getText(key); }

    /** Free text, which the server sends hex-encoded (see TextDecoder). */
    public String getText(FieldKey key) {
        return TextDecoder.decode(getString(key));
    }

    public int getInt(FieldKey key) {
        return NumberParser.parseInt(Integer.MIN_VALUE, getString(key), false);
    }

    public long getLong(FieldKey key) { return getLong(key, Long.MIN_VALUE); }

    public long getLong(FieldKey key, long def) {
        return NumberParser.parseLong(def, getString(key));
    }

    public long getLongOrDefault(FieldKey key, long def) { return getLong(key, def); }

    public double getDouble(FieldKey key) {
        return NumberParser.parseDouble(Double.NaN, getString(key), false);
    }

    /** The value, or def when missing; with percent the value is taken as given in percent. */
    public double getDoubleOrDefault(FieldKey key, int def, boolean percent) {
        double value = NumberParser.parseDouble(def, getString(key), false);
        return percent && has(key) ? value / 100.0 : value;
    }

    /** "Y", "T", "1" and "true" (any case) are true, other text false, a missing value def. */
    public boolean getBoolean(FieldKey key, boolean def) {
        String value = getString(key);
        return value == null ? def : NumberParser.parseBoolean(value, def);
    }

    /** The value parsed with pattern in the zone utcOffsetHours from UTC; null when missing. */
    public Date getDate(FieldKey key, String pattern, int utcOffsetHours) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(new SimpleTimeZone(utcOffsetHours * 3600000, "GMT"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public Date getDateTime(FieldKey key, String pattern, int utcOffsetHours) { return getDate(key, pattern, utcOffsetHours); }

    public void setString(FieldKey key, String value) {
        fields.put(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void setLong(FieldKey key, long value) { setString(key, Long.toString(value)); }

    public void setInt(FieldKey key, int value) { setString(key, Integer.toString(value)); }

    public void setBoolean(FieldKey key, boolean value) { setString(key, value ? "Y" : "N"); }

    /** A rate sent in percent: as sent when percent, else divided by 100 (a fraction); def when missing. */
    public double getRate(FieldKey key, int def, boolean percent) {
        double value = NumberParser.parseDouble(def, getString(key), false);
        return percent ? value : value / 100.0;
    }

    public Date getTime(FieldKey key, String pattern, int utcOffsetHours) { return getDate(key, pattern, utcOffsetHours); }

    public void setField(FieldKey key, String value) { setString(key, value); }
}
