package app.message;

/**
 * The separators inside the price feed's list and series values (each constant is one String.split
 * pattern and contains no regex metacharacter). The handler parts name some of them twice.
 */
public final class FieldDelimiters {
    /** Between the two parts of a pair value ("qty,count") and between list items. */
    public static final String separator = ",";
    /** Between a value's sections (an X-label header and its items). */
    public static final String sectionSeparator = ";";
    public static final String SECTION = sectionSeparator;
    /** Between items of a section, and between the fields of a time-series entry. */
    public static final String itemSeparator = "~";
    public static final String ITEM = itemSeparator;
    /** Between an item's id and its value, and between a symbol link's fields. */
    public static final String pairSeparator = ":";
    public static final String FIELD = pairSeparator;
    /** Before a count ("#12"). */
    public static final String countMarker = "#";
    /** Ends a symbol link list. */
    public static final String TRAILER = "#";
    /** Between the entries of a time series. */
    public static final String levelSeparator = "/";
    /** In a code list: between entries, between a code and its names, between the names. */
    public static final String RECORD_SEPARATOR = itemSeparator;
    public static final String KEY_SEPARATOR = "=";
    public static final String VALUE_SEPARATOR = " ";

    private FieldDelimiters() {
    }
}
