package app.message;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import app.data.ListUpdate;
import collection.FieldVector;
import text.NumberParser;

/**
 * One price-feed message: its type, symbol and group, and its fields by numeric id, each a text
 * value. On the wire a message is UTF-8 text of "key=value" lines: T type, S symbol, G group, F
 * feed, R the request id it answers, and one line per field id ("304=12.5"). Lists inside a value
 * use the FieldDelimiters separators.
 */
public class FieldMessage {
    public int type;
    public String symbol;
    public String groupCode;
    public String feedName;
    public int senderId;
    public final ConcurrentHashMap<Integer, String> fields = new ConcurrentHashMap<>();
    public final ArrayList<FieldMessage> children = new ArrayList<>();

    /** Reads a message from its wire text; null when the bytes carry no type. */
    public static FieldMessage parse(byte[] data) {
        FieldMessage m = new FieldMessage();
        boolean typed = false;
        for (String line : new String(data, StandardCharsets.UTF_8).split("\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = line.substring(0, eq);
            String value = line.substring(eq + 1);
            switch (key) {
                case "T":
                    m.type = NumberParser.parseInt(0, value, false);
                    typed = true;
                    break;
                case "S":
                    m.symbol = value;
                    break;
                case "G":
                    m.groupCode = value;
                    break;
                case "F":
                    m.feedName = value;
                    break;
                case "R":
                    m.senderId = NumberParser.parseInt(0, value, false);
                    break;
                default:
                    int fid = NumberParser.parseInt(Integer.MIN_VALUE, key, false);
                    if (fid != Integer.MIN_VALUE) {
                        m.fields.put(fid, value);
                    }
            }
        }
        return typed ? m : null;
    }

    /** The message as wire text. */
    public byte[] toBytes() {
        StringBuilder sb = new StringBuilder("T=").append(type);
        if (symbol != null) sb.append("\nS=").append(symbol);
        if (groupCode != null) sb.append("\nG=").append(groupCode);
        if (feedName != null) sb.append("\nF=").append(feedName);
        if (senderId != 0) sb.append("\nR=").append(senderId);
        for (Integer fid : fields.keySet()) {
            sb.append('\n').append(fid).append('=').append(fields.get(fid));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getString(Integer fid, boolean trim) {
        String value = fid == null ? null : fields.get(fid);
        return value != null && trim ? value.trim() : value;
    }

    public String getField(Integer fid, boolean trim) { return getString(fid, trim); }

    public String getValue(Integer fid, boolean trim) { return getString(fid, trim); }

    public String getText(int fid, boolean trim) { return getString(fid, trim); }

    public String getRaw(int fid) { return getString(fid, false); }

    public double getDouble(int fid) { return NumberParser.parseDouble(Double.NaN, getString(fid, true), false); }

    public long getLong(int fid) { return NumberParser.parseLong(Long.MIN_VALUE, getString(fid, true)); }

    public int getInt(int fid) { return NumberParser.parseInt(Integer.MIN_VALUE, getString(fid, true), false); }

    public short getShort(int fid) { return (short) NumberParser.parseInt(Short.MIN_VALUE, getString(fid, true), false); }

    /** A quantity, which may come with decimals; Long.MIN_VALUE when missing. */
    public long getQuantity(int fid) {
        double value = NumberParser.parseDouble(Double.NaN, getString(fid, true), false);
        return Double.isNaN(value) ? Long.MIN_VALUE : (long) value;
    }

    /** A date "yyyyMMdd-HHmmss" or "yyyyMMdd"; null when missing or bad. */
    public Date getDate(Integer fid) {
        String value = getString(fid, true);
        if (value == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(value.length() > 8 ? "yyyyMMdd-HHmmss" : "yyyyMMdd", Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A time of day "HH:mm:ss" on today's date; null when missing or bad. */
    public Date getAlternateDate(Integer fid) {
        String value = getString(fid, true);
        Date time = value == null ? null : NumberParser.parseDate(1900 + new Date().getYear(), value, "HH:mm:ss");
        if (time != null) {
            Date today = new Date();
            time.setMonth(today.getMonth());
            time.setDate(today.getDate());
        }
        return time;
    }

    /** The items of a list value ("a~b~c"); null when missing. */
    public ArrayList<String> getArray(int fid) {
        String value = getString(fid, false);
        return value == null ? null : new ArrayList<>(Arrays.asList(value.split(FieldDelimiters.itemSeparator, -1)));
    }

    /** The sections of a value ("a~b;c;d~e"), each a list of its items; null when missing. */
    public ArrayList getList(Integer fid) {
        String value = getString(fid, false);
        if (value == null) {
            return null;
        }
        ArrayList<ArrayList<String>> sections = new ArrayList<>();
        for (String section : value.split(FieldDelimiters.sectionSeparator, -1)) {
            sections.add(section.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(section.split(FieldDelimiters.itemSeparator, -1))));
        }
        return sections;
    }

    public ArrayList getNestedList(Integer fid) { return getList(fid); }

    public FieldVector getVector(Integer fid) {
        ArrayList<String> items = getArray(fid);
        if (items == null) {
            return null;
        }
        FieldVector vector = new FieldVector();
        vector.values.addAll(items);
        return vector;
    }

    /** A list update "total;position;item~item"; null when missing or short. */
    public ListUpdate getListUpdate(Integer fid) {
        String value = getString(fid, false);
        String[] parts = value == null ? new String[0] : value.split(FieldDelimiters.sectionSeparator, -1);
        if (parts.length < 3) {
            return null;
        }
        ArrayList<String> items = parts[2].isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parts[2].split(FieldDelimiters.itemSeparator, -1)));
        return new ListUpdate(items, NumberParser.parseInt(-1, parts[0], false), NumberParser.parseInt(-1, parts[1], false));
    }

    /** A compact time "0930" or "093015" with separator between its parts: "09:30". */
    public static String formatTime(String text, String separator) {
        if (text == null || text.contains(separator)) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += 2) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(text, i, Math.min(i + 2, text.length()));
        }
        return sb.toString();
    }
}
