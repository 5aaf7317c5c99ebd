package util;

import java.util.ArrayList;

/** Month abbreviations in calendar order (index 0 is January). */
public final class MonthNameList extends ArrayList<String> {
}
