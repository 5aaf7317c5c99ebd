/*
 * Turns numbers, dates, codes and enum values into display strings through static methods on one
 * abstract class. Most numeric work ends in formatNumber: formatByType and the helpers
 * formatAbbreviated, formatWithPattern, formatDefault and formatShortNumber each choose or build a
 * DecimalFormat pattern and pass it there. So every value that reaches formatNumber gets '.' and
 * ',' separators and the minus-zero cleanup. The label lookups switch on an enum ordinal or a code
 * string and fetch a resource through UiUtils.getString; when no case matches they fall back to an
 * empty string, a default label or "-". Shared state is the config and settings singletons read at
 * class load, plus the mutable legacyMode flag, which changes menu and account output.
 */
package app.format;

import broker.BrokerInfo;
import text.NumberParser;
import config.AppConfig;
import settings.SettingsProvider;
import lang.Language;
import security.SecurityInfo;
import r2.AccountMode;
import model.ItemId;
import types.MarketType;
import types.MenuItem;
import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.ScreenId;
import types.Theme;
import ui.resources.StringRes;
import util.StringUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static members, so callers use it without an instance; the many switch statements
 * below key on enum ordinals, so reordering constants in FormatType, OrderStatus, MenuItem or the
 * other enums changes which branch runs.
 */
public abstract class ValueFormatter {
    /**
     * Read by formatByType (marketMode for one precision case), formatField (showAccount and
     * language) and getTooltipLabel (marketMode), so changes to that config take effect on the
     * next call rather than being cached here.
     */
    public static final AppConfig appConfig = AppConfig.getInstance();
    /**
     * Supplies exchange session info, the time zone for dates, the broker map, the local market
     * label and the account mode used by the methods below.
     */
    public static final SettingsProvider userSettings = SettingsProvider.getInstance();
    /**
     * Public and mutable with no synchronization; while true, getMenuLabel picks the alternate
     * order-type label and formatField always shows account numbers, zero-padding numeric ones to
     * five digits.
     */
    public static boolean legacyMode = false;
    /**
     * One symbol set shared by every DecimalFormat built in formatNumber, so output uses '.' for
     * decimals and ',' for grouping whatever the device locale is; changing these two characters
     * changes every formatted number in the app.
     */
    public static final DecimalFormatSymbols decimalSymbols = new DecimalFormatSymbols();
    static {
        // Set in the static block so the symbols are fixed before any formatting method can run.
        decimalSymbols.setDecimalSeparator('.');
        decimalSymbols.setGroupingSeparator(',');
    }

    /**
     * Shortcut for the common unsigned, HALF_UP case; a null argument gives an empty string,
     * because formatNumber treats null as NaN.
     */
    public static String formatDecimal(Double nullable, String pattern) {
        return formatNumber(nullable, pattern, false, RoundingMode.HALF_UP);
    }

    public static String formatNumber(Number nullable, String pattern, boolean showPositiveSignIfNotZero, RoundingMode roundingMode) {
        // Checked before the value so a missing pattern wins even when the number is valid.
        if (StringUtils.isEmpty(pattern)) return "";

        // Mapping null to NaN lets one NaN test below handle both a missing and an undefined
        // number.
        double value = nullable != null ? nullable.doubleValue() : Double.NaN;


        String formatted = null;
        if (!Double.isNaN(value)) {
            DecimalFormat format = new DecimalFormat();
            // The currency setting only matters if a pattern contains a currency sign; none of the
            // patterns in this class do.
            format.setCurrency(Currency.getInstance(Locale.US));
            // Symbols must be set before applyPattern so the pattern's '.' and ',' are read with
            // the fixed separators.
            format.setDecimalFormatSymbols(decimalSymbols);
            // The caller's mode decides ties and truncation, e.g. 1.005 with "0.00" and CEILING
            // gives 1.01, while DOWN on 1.239 gives 1.23.
            format.setRoundingMode(roundingMode);
            format.applyPattern(StringUtils.isEmpty(pattern) ? "0.#" : pattern);
            // Placed after applyPattern because applying a pattern resets the positive prefix;
            // setting "+" earlier would be overwritten.
            if (showPositiveSignIfNotZero && value > 0) {
                format.setPositivePrefix("+");
            }
            // Formats the original Number object rather than the double, so a Long keeps its
            // integer value in DecimalFormat.
            formatted = format.format(nullable);

            // NOTE: hide -0 case, eg display 0.00 for value -0.0000145
            formatted = formatted.replaceAll("^-(?=0(.0*)?$)", "");

            return formatted;
        } else {
            return "";
        }
    }

    /**
     * Chooses fewer decimals as the value grows, so results stay short: 123456 uses "0", 12345.6
     * uses "0.#", 1234.56 uses "0.0#", 123.456 uses "0.00#", and 12.3456 or NaN uses "0.00##".
     * Only the signed value is compared, so any negative number gets the widest "0.00##" pattern.
     */
    public static String decimalPattern(double value) {
        if (Double.isNaN(value)) {
            return "0.00##";
        }
        if (value >= 100000) {
            return "0";
        } else if (value >= 10000) {
            return "0.#";
        } else if (value >= 1000) {
            return "0.0#";
        } else if (value >= 100) {
            return "0.00#";
        } else {
            return "0.00##";
        }
    }

    /**
     * Formats one number according to the FormatType ordinal and, for a few cases, a decimal
     * precision. Each case reads the value in the width it needs, returns an empty string on its
     * sentinel (NaN, Long.MIN_VALUE or Integer.MIN_VALUE), and in many cases also hides zero.
     * Other cases turn NaN into 0 and always show something. Ordinals without a case fall to the
     * default, which prints three decimals.
     */
    public static String formatByType(FormatType type, Number nullable, int precision) {
        // A null number is always an empty string, before any case runs.
        if (nullable == null) return "";

        String text = "";
        double value;
        long longValue;
        int intValue;
        String pattern;
        // Shared suffix for the percentage cases; case 87 replaces it depending on the sign.
        String suffix = "%";
        switch (type.ordinal()) {
            case 1:
            case 176:
                // Pattern "#,##0.00#" keeps two to three decimals with grouping, so 1234.5 prints
                // "1,234.50" and 1234.5678 prints "1,234.568"; NaN stays empty here.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatDecimal(value, "#,##0.00#");
                break;
            case 174:
                value = nullable.doubleValue();
                // Unlike cases 1 and 176, NaN prints as "0.00" here.
                if (Double.isNaN(value)) value = 0.0;
                text = formatDecimal(value, "#,##0.00#");
                break;
            case 175:
                value = nullable.doubleValue();
                // This variant hides zero as well as NaN, leaving an empty cell.
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatDecimal(value, "#,##0.00#");
                break;
            case 2:
            case 6:
            case 25:
            case 39:
            case 40:
            case 41:
            case 48:
            case 49:
            case 50:
            case 51:
            case 53:
            case 54:
            case 80:
            case 98:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
            case 186:
            case 187:
                // Zero and NaN are hidden; other values get decimalPattern's tiered decimals, e.g.
                // 12.3456 gives "12.3456" and 12345.67 gives "12345.7".
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatNumber(value, decimalPattern(value), false, RoundingMode.HALF_UP);
                break;
            case 3:
            case 10:
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                // padDecimal adds two spaces when the result has exactly two decimals, so 1.5
                // gives "1.50  " with the same character count as 1.5025 giving "1.5025".
                text = padDecimal(formatDecimal(value, "#,##0.00##"));
                break;
            case 5:
            case 71:
            case 188:
            case 189:
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                // Up to four decimals, no grouping and trailing zeros dropped: 0.12 gives "0.12";
                // zero and NaN are hidden.
                text = formatNumber(value, "0.####", false, RoundingMode.HALF_UP);
                break;
            case 7:
            case 8:
            case 9:
            case 12:
            case 13:
            case 15:
            case 161:
            case 162:
            case 163:
            case 164:
                // longValue truncates a fractional input (12.9 becomes 12), and Long.MIN_VALUE is
                // treated as "no value"; 1234567 prints "1,234,567".
                longValue = nullable.longValue();
                if (longValue == Long.MIN_VALUE) break;
                text = formatNumber((double) longValue, "#,##0", false, RoundingMode.HALF_UP);
                break;
            case 192:
                // Same grouped integer output as above, but with the int sentinel, so inputs are
                // read as int.
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE) break;
                text = formatNumber((double) intValue, "#,##0", false, RoundingMode.HALF_UP);
                break;
            case 160:
                longValue = nullable.longValue();
                // Unlike the long group above, zero is also hidden here.
                if (longValue == Long.MIN_VALUE || longValue == 0.0) break;
                text = formatNumber(longValue, "#,##0", false, RoundingMode.HALF_UP);
                break;
            case 11:
            case 18:
            case 20:
            case 21:
            case 140:
            case 141:
            case 142:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
                // Always shows two grouped decimals; NaN prints as "0.00" and 1234.5 as
                // "1,234.50".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) value = 0.0;
                text = formatNumber(value, "#,##0.00", false, RoundingMode.HALF_UP);
                break;
            case 143:
                // The original Number goes straight to formatNumber, so null-free NaN input still
                // yields an empty string there; positives get a "+".
                text = formatNumber(nullable, "#,##0.00", true, RoundingMode.HALF_UP);
                break;
            case 14:
                value = nullable.doubleValue();
                if (value == Double.MIN_VALUE) break;
                text = formatNumber(value, "#,##0.###", false, RoundingMode.HALF_UP);
                break;
            case 16:
                longValue = nullable.longValue();
                // Only counts of 1 or more are shown, as a plain integer without grouping.
                if (longValue == Long.MIN_VALUE || longValue < 1) break;
                text = formatNumber((double) longValue, "0", false, RoundingMode.HALF_UP);
                break;
            case 19:
                // NaN and zero both print "0"; other values go through formatAbbreviated with five
                // significant places and the grouping flag on, e.g. 1234567 gives "1.235M".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) value = 0.0;
                text = "0";
                if (value != 0.0) {
                    text = formatAbbreviated(value, 5, false, true);
                }
                break;
            case 42:
            case 43:
            case 133:
            case 134:
                // No NaN check is needed here, because formatAbbreviated returns an empty string
                // for NaN, while exact zero prints "0".
                value = nullable.doubleValue();
                text = "0";
                if (value != 0.0) {
                    text = formatAbbreviated(value, 5, false, false);
                }
                break;
            case 24:
                value = nullable.doubleValue();
                if (Double.isNaN(value)) value = 0.0;
                // Grouped with two to six decimals, NaN shown as "0.00": 0.1234567 gives
                // "0.123457".
                text = formatNumber(value, "#,##0.00####", false, RoundingMode.HALF_UP);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 32:
            case 33:
            case 34:
            case 36:
                // Two fixed decimals without grouping; zero and NaN are hidden.
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatNumber(value, "0.00", false, RoundingMode.HALF_UP);
                break;
            case 165:
                // Like the group above, but zero stays visible as "0.00".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0.00", false, RoundingMode.HALF_UP);
                break;
            case 46:
                // NaN becomes 0, which prints "0.00" without a sign because only values above zero
                // get "+".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) value = 0.0;
                text = formatNumber(value, "0.00", true, RoundingMode.HALF_UP);
                break;
            case 117:
                // Same signed output as case 46, but NaN stays empty.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0.00", true, RoundingMode.HALF_UP);
                break;
            case 38:
                value = nullable.doubleValue();
                // Outside marketMode 2 the value is a whole number; in mode 2 a non-negative
                // precision gives that many fixed decimals, e.g. precision 2 gives "###0.00", and
                // a negative precision allows up to four.
                pattern = "0";
                if (appConfig.marketMode == 2) {
                    pattern = precision >= 0 ? decimalPatternForPrecision(precision) : "0.####";
                }
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatNumber(value, pattern, false, RoundingMode.HALF_UP);
                break;
            case 44:
            case 90:
            case 122:
            case 123:
                // Abbreviated with four significant places, e.g. 45678 gives "45.7K"; NaN is empty
                // but zero prints "0".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatAbbreviated(value, 4, false, false);
                break;
            case 105:
                // Long input with the same four-place abbreviation; only Long.MIN_VALUE is hidden.
                longValue = nullable.longValue();
                if (longValue == Long.MIN_VALUE) break;
                text = formatAbbreviated(longValue, 4, false, false);
                break;
            case 45:
                // Signed version of the tiered pattern, with NaN shown as zero: 12.3 gives
                // "+12.30" and 0 gives "0.00".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) value = 0.0;
                text = formatNumber(value, decimalPattern(value), true, RoundingMode.HALF_UP);
                break;
            case 47:
            case 82:
                // Signed percentage with two decimals; NaN is shown as "0.00%" and 1.234 as
                // "+1.23%".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) value = 0.0;
                text = formatNumber(value, "0.00", true, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 169:
            case 170:
                // Unsigned percentage; NaN stays empty instead of showing zero.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0.00", false, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 52:
                // Five-place abbreviation with "+" on positives, e.g. 1234567 gives "+1.235M".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatAbbreviated(value, 5, true, false);
                break;
            case 56:
            case 62:
                // Rounded to a whole number without grouping: 2.5 gives "3" under HALF_UP.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0", false, RoundingMode.HALF_UP);
                break;
            case 57:
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0", true, RoundingMode.HALF_UP);
                break;
            case 58:
            case 120:
                // Long form of the whole-number case, so fractions are truncated by longValue
                // before rounding applies.
                longValue = nullable.longValue();
                if (longValue == Long.MIN_VALUE) break;
                text = formatNumber(longValue, "0", false, RoundingMode.HALF_UP);
                break;
            case 59:
                longValue = nullable.longValue();
                if (longValue == Long.MIN_VALUE) break;
                text = formatNumber(longValue, "0", true, RoundingMode.HALF_UP);
                break;
            case 60:
                // Plain integer through String.format, so there is no grouping and 1234567 prints
                // "1234567".
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE) break;
                text = String.format(Locale.US, "%d", intValue);
                break;
            case 61:
                // Two fixed decimals through formatDecimal, which is unsigned and HALF_UP.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatDecimal(value, "0.00");
                break;
            case 63:
                // Signed with exactly `precision` decimals; NaN is shown as zero, e.g. 1.234 with
                // precision 2 gives "+1.23".
                value = nullable.doubleValue();
                pattern = decimalPatternForPrecision(precision);
                if (Double.isNaN(value)) value = 0.0;
                text = formatNumber(value, pattern, true, RoundingMode.HALF_UP);
                break;
            case 64:
                // Same as case 63 but rounds toward positive infinity, so 1.231 with precision 2
                // gives "+1.24" and -1.239 gives "-1.23".
                value = nullable.doubleValue();
                pattern = decimalPatternForPrecision(precision);
                if (Double.isNaN(value)) value = 0.0;
                text = formatNumber(value, pattern, true, RoundingMode.CEILING);
                break;
            case 65:
                // Prints a label then the absolute value: -0.5 with precision 2 gives the discount
                // label and "0.50", while zero and positive values use the premium label.
                value = nullable.doubleValue();
                pattern = decimalPatternForPrecision(precision);
                if (Double.isNaN(value)) break;
                text = String.format(Locale.US, "%s: %s",
                        UiUtils.getString(value < 0.0 ? StringRes.LBL_INFOBAR_DISCOUNT : StringRes.LBL_INFOBAR_PREMIUM),
                        formatNumber(Math.abs(value), pattern, false, RoundingMode.HALF_UP));
                break;
            case 66:
                // The int is formatted with pattern "0" and gets "%", so 15 gives "15%"; zero and
                // the int sentinel are hidden.
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE || intValue == 0) break;
                text = formatDefault((double) intValue).concat(suffix);
                break;
            case 67:
                // NaN is mapped to 0 first, so this case always produces text, "0" at the least.
                value = nullable.doubleValue();
                text = formatAbbreviated(Double.isNaN(value) ? 0.0 : value, 5, false, false);
                break;
            case 68:
            case 69:
            case 70:
            case 127:
            case 128:
            case 206:
                // Non-negative ints only, printed plainly; zero shows "0" and negatives are
                // hidden.
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE || intValue < 0) break;
                text = String.format(Locale.US, "%d", intValue);
                break;
            case 72:
            case 75:
            case 77:
            case 78:
                // Three fixed decimals with grouping: 1234.5 gives "1,234.500".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "#,##0.000", false, RoundingMode.HALF_UP);
                break;
            case 73:
            case 74:
                // Above 1000 one decimal is kept (1234.56 gives "1234.6"); up to 1000 the tiered
                // pattern applies, so exactly 1000 uses "0.0#".
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                pattern = value > 1000.0 ? "0.0" : decimalPattern(value);
                text = formatDecimal(value, pattern);
                break;
            case 83:
            case 126:
                // Above 1000 up to three optional decimals are kept (1234.5 gives "1234.5");
                // smaller values use the tiered pattern.
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                pattern = value > 1000.0 ? "0.###" : decimalPattern(value);
                text = formatDecimal(value, pattern);
                break;
            case 76:
            case 86:
                // A multiplier-style value with three grouped decimals and "x": 1.5 gives
                // "1.500x"; zero stays visible.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "#,##0.000", false, RoundingMode.HALF_UP).concat("x");
                break;
            case 124:
                // Same "x" output as cases 76 and 86, but zero is hidden.
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatNumber(value, "#,##0.000", false, RoundingMode.HALF_UP).concat("x");
                break;
            case 116:
                // Three decimals without grouping plus "x"; zero and NaN are hidden.
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatNumber(value, "0.000", false, RoundingMode.HALF_UP).concat("x");
                break;
            case 79:
            case 84:
            case 89:
                // Three decimals then "%", unsigned: 1.2345 gives "1.235%".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0.000", false, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 85:
                // Signed three-decimal percentage: 0.5 gives "+0.500%".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0.000", true, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 87:
                // The sign picks the suffix and the magnitude is printed: -2.5 gives "2.5% OTM",
                // 2.5 gives "2.5% ITM", and zero keeps the plain "%".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                if (value < 0) suffix = "% OTM";
                else if (value > 0) suffix = "% ITM";
                text = formatNumber(Math.abs(value), "0.##", false, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 166:
            case 167:
            case 168:
            case 205:
                // Up to two optional decimals and "%": 12.0 gives "12%", 12.345 gives "12.35%".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value, "0.##", false, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 88:
                // Signed value with exactly `precision` decimals; NaN leaves the text empty.
                value = nullable.doubleValue();
                pattern = decimalPatternForPrecision(precision);
                if (!Double.isNaN(value) && !Double.isNaN(value)) {
                    text = formatNumber(value, pattern, true, RoundingMode.HALF_UP);
                    break;
                } else {
                    break;
                }
            case 92:
                // Only positive values are shown, with up to four optional decimals; since the
                // integer part is "#", 0.5 prints ".5".
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value <= 0.0) break;
                text = String.format(Locale.US, "%s", formatDecimal(value, "#.####"));
                break;
            case 93:
                // Positive values shown as a ratio: 2.5 gives "1/2.5" and 3 gives "1/3".
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value <= 0.0) break;
                text = String.format(Locale.US, "1/%s", formatDecimal(value, "#.##"));
                break;
            case 94:
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value <= 0.0) break;
                text = String.format(Locale.US, "%s", formatDecimal(value, "#.#"));
                break;
            case 106:
                // Read as int and shortened by formatShortNumber, e.g. 12345 gives "123H".
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE) break;
                text = formatShortNumber(intValue);
                break;
            case 107:
                // Long input abbreviated with five places; only Long.MIN_VALUE is hidden.
                longValue = nullable.longValue();
                if (longValue == Long.MIN_VALUE) break;
                text = formatAbbreviated(longValue, 5, false, false);
                break;
            case 121:
            case 137:
            case 138:
            case 139:
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatAbbreviated(value, 5, false, false);
                break;
            case 144:
                // Five-place abbreviation with "+" on positives and the grouping flag passed
                // through.
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatAbbreviated(value, 5, true, true);
                break;
            case 207:
                // Like case 121 but zero is hidden rather than printed as "0".
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatAbbreviated(value, 5, false, false);
                break;
            case 108:
                // Positive ints only, written as a negative offset with "s": 5 gives "-5s".
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE || intValue < 1) break;
                text = String.format(Locale.US, "-%ds", intValue);
                break;
            case 109:
                // Positive ints only, written with "+" and "s": 5 gives "+5s".
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE || intValue < 1) break;
                text = String.format(Locale.US, "+%ds", intValue);
                break;
            case 110:
                // Positive ints zero-padded to at least four digits: 7 gives "0007", 12345 stays
                // "12345".
                intValue = nullable.intValue();
                if (intValue == Integer.MIN_VALUE || intValue < 1) break;
                text = String.format(Locale.US, "%04d", intValue);
                break;
            case 114:
            case 115:
                // Four-place abbreviation with "+" on positives and the grouping flag; zero and
                // NaN are hidden.
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatAbbreviated(value, 4, true, true);
                break;
            case 129:
            case 130:
            case 131:
            case 132:
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatAbbreviated(value, 4, false, true);
                break;
            case 135:
            case 136:
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatAbbreviated(value, 5, false, true);
                break;
            case 119:
                // RoundingMode.DOWN truncates, so 1.239 with precision 2 gives "1.23" and -1.239
                // gives "-1.23"; zero and NaN are hidden.
                value = nullable.doubleValue();
                pattern = decimalPatternForPrecision(precision);
                if (!Double.isNaN(value) && value != 0.0) {
                    text = formatNumber(value, pattern, false, RoundingMode.DOWN);
                    break;
                } else {
                    break;
                }
            case 125:
                // The value is a fraction scaled to a whole percentage: 0.1234 gives "12%" and
                // 0.125 gives "13%".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatNumber(value * 100, "0", false, RoundingMode.HALF_UP).concat(suffix);
                break;
            case 171:
            case 172:
            case 173:
                // Grouped with two to four decimals and no padding; zero and NaN are hidden.
                value = nullable.doubleValue();
                if (Double.isNaN(value) || value == 0.0) break;
                text = formatDecimal(value, "#,##0.00##");
                break;
            case 177:
                // Grouped with up to eight optional decimals: 1234.5 gives "1,234.5".
                value = nullable.doubleValue();
                if (Double.isNaN(value)) break;
                text = formatDecimal(value, "#,##0.########");
                break;
            case 204:
                // Negative values and Long.MIN_VALUE show the infinity label and zero shows the
                // never label. A positive count is divided by 60 with integer division, so 150
                // becomes "2" followed by the minutes label.
                longValue = nullable.longValue();
                if (longValue == Long.MIN_VALUE || longValue < 0) {
                    text = UiUtils.getString(StringRes.LBL_INFINITY);
                    break;
                } else {
                    if (longValue != 0) {
                        longValue = (long) Math.floor(longValue / 60);
                        text = String.format(Locale.US, "%d %s", longValue, UiUtils.getString(StringRes.LBL_MINUTES));
                    } else {
                        text = UiUtils.getString(StringRes.LBL_NEVER);
                    }
                    break;
                }
            case 208:
                // No sentinel check here, so Integer.MIN_VALUE is printed as a number.
                text = String.format(Locale.US, "%d", nullable.intValue());
                break;
            default:
                // Any ordinal without a case prints three decimals with the US locale, so NaN
                // prints as "NaN" here rather than an empty string.
                value = nullable.doubleValue();
                text = String.format(Locale.US, "%.3f", value);
                break;
        }

        // Guards against a null label coming back from a resource lookup in the cases that use
        // UiUtils.getString.
        return text != null ? text : "";
    }

    /**
     * Reads the current session number for an exchange code, defaulting to 8 when there is no
     * exchange info, and maps the pair to "ATO", "ATC" or an empty string. With no info, code 1 or
     * 2 yields "ATC" through that default, while code 4 yields "", since 8 is not one of its
     * cases.
     */
    public static String getAuctionType(short exchange) {
        String auctionType = null;
        SecurityInfo info = userSettings.getExchangeInfo(exchange);
        // The default 8 is one of the session values that code 1 and code 2 map to "ATC".
        int exchangeId = info != null ? info.session : 8;
        switch (exchange) {
            case 1: //HOSE
                if (exchangeId == 4 || exchangeId == 2) {
                    auctionType = "ATO";
                } else if (exchangeId == 5 || exchangeId == 3 || exchangeId == 8) {
                    auctionType = "ATC";
                }
                break;
            case 2: // HNX
                if (exchangeId == 5 || exchangeId == 3 || exchangeId == 8) {
                    auctionType = "ATC";
                }
                break;
            case 4: // Futures
                if (exchangeId == 4) {
                    auctionType = "ATO";
                } else if (exchangeId == 5) {
                    auctionType = "ATC";
                }
                break;
        }

        // Any exchange code other than 1, 2 or 4, or a session with no match, returns an empty
        // string.
        return auctionType != null ? auctionType : "";
    }

    /**
     * Picks a date pattern from the FormatType ordinal, defaulting to "dd/MM/yyyy", and formats
     * the date in the user's time zone through NumberParser. Ordinals 31, 35 and 37 wrap the date
     * in literal parentheses.
     */
    public static String formatDateTime(FormatType type, Date date) {
        String pattern = "";
        switch (type.ordinal()) {
            case 31:
            case 35:
            case 37:
                pattern = "(dd/MM/yyyy)";
                break;
            case 201:
                pattern = "MM/dd";
                break;
            case 55:
            case 202:
                pattern = "dd/MM";
                break;
            case 23:
            case 101:
                pattern = "yyyy/MM/dd";
                break;
            case 22:
            case 197:
            case 198:
            case 199:
                pattern = "dd/MM/yyyy HH:mm:ss";
                break;
            case 118:
            case 200:
                pattern = "dd/MM/yyyy HH:mm";
                break;
            case 100:
            case 195:
            case 196:
                pattern = "HH:mm:ss";
                break;
            case 203:
                pattern = "yyyy-MM";
                break;
            case 102:
                pattern = "HH:mm   dd/MM/yyyy";
                break;
            case 194:
                pattern = "HH:mm";
                break;
            default:
                pattern = "dd/MM/yyyy";
                break;
        }

        String text = null;
        // An empty date, as judged by StringUtils.isEmptyDate, leaves the text null so the method
        // returns an empty string.
        if (!StringUtils.isEmptyDate(date)) {
            text = NumberParser.formatDate(userSettings.timeZone, pattern, date);
        }

        return text != null ? text : "";
    }

    /**
     * Maps the four numeric exchange codes to fixed names; any other code returns an empty string.
     */
    public static String getExchangeName(short exchange) {
        String name = null;
        switch (exchange) {
            case 1:
                name = "HOSE";
                break;
            case 2:
                name = "HNX";
                break;
            case 3:
                name = "UPCOM";
                break;
            case 4:
                name = "FUTURES";
                break;
        }

        return name != null ? name : "";
    }

    /**
     * Returns a hint for a side code and balance. Sides 2 and 3 with a positive balance give the
     * bid or ask label, " > " and the abbreviated balance, e.g. a bid of 1500000 gives the bid
     * label then "> 1.5M". Side 4 with a zero balance gives the balance label, and everything else
     * is empty. The balance is unboxed at once, so a null argument throws NullPointerException.
     */
    public static String getBalanceHint(int side, Double balance) {
        double value = balance;
        if (value != Double.NaN) {
            switch (side) {
                case 2:
                case 3:
                    if (value > 0) {
                        String sideText;
                        if (side == 2) {
                            sideText = UiUtils.getString(StringRes.LBL_BID);
                        } else {
                            sideText = UiUtils.getString(StringRes.LBL_ASK);
                        }
                        // Five-place abbreviation with the grouping flag passed through, the same
                        // style as FormatType case 19.
                        String balanceText = formatAbbreviated(balance, 5, false, true);
                        return String.format(Locale.US, "%s > %s", sideText, balanceText);
                    }
                    break;
                case 4:
                    if (value == 0) {
                        return UiUtils.getString(StringRes.LBL_BALANCE);
                    }
            }
        }

        return "";
    }

    /**
     * Maps each Language ordinal from 0 to 9 to its name resource; the Integer.MIN_VALUE sentinel
     * marks "no case matched" and turns into an empty string.
     */
    public static String getLanguageLabel(Language language) {
        int id = Integer.MIN_VALUE;
        switch (language.ordinal()) {
            case 0:
                id = StringRes.LANG_ENGLISH;
                break;
            case 1:
                id = StringRes.LANG_T_CHINESE;
                break;
            case 2:
                id = StringRes.LANG_S_CHINESE;
                break;
            case 3:
                id = StringRes.LANG_THAI;
                break;
            case 4:
                id = StringRes.LANG_VIETNAMESE;
                break;
            case 5:
                id = StringRes.LANG_BAHASA;
                break;
            case 6:
                id = StringRes.LANG_JAPANESE;
                break;
            case 7:
                id = StringRes.LANG_KOREAN;
                break;
            case 8:
                id = StringRes.LANG_FRENCH;
                break;
            case 9:
                id = StringRes.LANG_SPANISH;
                break;
        }

        return id != Integer.MIN_VALUE ? UiUtils.getString(id) : "";
    }

    /**
     * Maps ItemId ordinals 1 to 12 to linkup category labels; ordinal 0 and anything above 12 give
     * an empty string.
     */
    public static String getLinkupLabel(ItemId type) {
        int id = Integer.MIN_VALUE;
        switch (type.ordinal()) {
            case 1:
                id = StringRes.LBL_ALL;
                break;
            case 2:
                id = StringRes.LBL_LINKUP_CASH_MOVEMENT;
                break;
            case 3:
                id = StringRes.LBL_LINKUP_INTEREST;
                break;
            case 4:
                id = StringRes.LBL_LINKUP_STOCK_MOVEMENT;
                break;
            case 5:
                id = StringRes.LBL_LINKUP_TRADING;
                break;
            case 6:
                id = StringRes.LBL_LINKUP_MORTGAGE;
                break;
            case 7:
                id = StringRes.LBL_LINKUP_STOCK_BORROW_AND_LENDING;
                break;
            case 8:
                id = StringRes.LBL_LINKUP_PERIODICAL_FEE;
                break;
            case 9:
                id = StringRes.LBL_LINKUP_CASH_IN_ADVANCE;
                break;
            case 10:
                id = StringRes.LBL_LINKUP_ENTITLEMENT;
                break;
            case 11:
                id = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER;
                break;
            case 12:
                id = StringRes.LBL_LINKUP_RIGHT_SUB;
                break;
        }

        return id != Integer.MIN_VALUE ? UiUtils.getString(id) : "";
    }

    /**
     * Maps an order location ordinal to a market button label. With summary set, ordinals 10 to 14
     * collapse to one shared label; without it each gets its own. Ordinal 14 unsummarised uses the
     * user's localMarketLabel text instead of a resource.
     */
    public static String getMarketLabel(OrderLocation market, boolean summary) {
        int id = Integer.MIN_VALUE;
        String text = null;
        switch (market.ordinal()) {
            case 1:
                id = StringRes.BTN_MKT_HK;
                break;
            case 2:
                id = StringRes.BTN_MKT_SH;
                break;
            case 3:
                id = StringRes.BTN_MKT_SZ;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                id = StringRes.BTN_MKT_US;
                break;
            case 9:
                id = StringRes.BTN_MKT_JP;
                break;
            case 10:
                if (summary) id = StringRes.BTN_MKT_GM;
                else id = StringRes.BTN_MKT_GM_FUTU;
                break;
            case 11:
                if (summary) id = StringRes.BTN_MKT_GM;
                else id = StringRes.BTN_MKT_GM_PM;
                break;
            case 12:
                if (summary) id = StringRes.BTN_MKT_GM;
                else id = StringRes.BTN_MKT_GM_PT;
                break;
            case 13:
                if (summary) id = StringRes.BTN_MKT_GM;
                else id = StringRes.BTN_MKT_GM_AFE;
                break;
            case 14:
                if (summary) id = StringRes.BTN_MKT_GM;
                else text = userSettings.localMarketLabel;
                break;
        }

        if (id != Integer.MIN_VALUE) {
            text = UiUtils.getString(id);
        }
        return text != null ? text : "";
    }

    /**
     * Maps order side ordinals to labels, picking the short resource when compact is set; ordinal
     * 11 uses the same label in both forms, and unmatched ordinals give an empty string.
     */
    public static String getSideLabel(OrderSide side, boolean compact) {
        int id = Integer.MIN_VALUE;
        switch (side.ordinal()) {
            case 1:
                id = compact ? StringRes.LBL_BUY_S : StringRes.LBL_BUY;
                break;
            case 2:
                id = compact ? StringRes.LBL_SELL_S : StringRes.LBL_SELL;
                break;
            case 5:
                id = compact ? StringRes.LBL_FORCE_BUY_S : StringRes.LBL_FORCE_BUY;
                break;
            case 6:
                id = compact ? StringRes.LBL_FORCE_SELL_S : StringRes.LBL_FORCE_SELL;
                break;
            case 7:
                id = compact ? StringRes.LBL_SHORT_SELL_BUY_S : StringRes.LBL_SHORT_SELL_BUY;
                break;
            case 8:
                id = compact ? StringRes.LBL_SHORT_SELL_SELL_S : StringRes.LBL_SHORT_SELL_SELL;
                break;
            case 9:
                id = compact ? StringRes.LBL_MORTGAGE_BUY_S : StringRes.LBL_MORTGAGE_BUY;
                break;
            case 10:
                id = compact ? StringRes.LBL_MORTGAGE_SELL_S : StringRes.LBL_MORTGAGE_SELL;
                break;
            case 11:
                id = StringRes.LBL_ALL;
                break;
        }

        return id != Integer.MIN_VALUE ? UiUtils.getString(id) : "";
    }

    /**
     * Chooses the caption for the first price field from the order type code: "203", "206" and
     * "204" get the trigger label, "211" the stop-gain label, and anything else, including null,
     * the plain price label.
     */
    public static String getPriceLabel(String orderType) {
        int id = 0;
        // Null is replaced by "" so the equals calls below can run without a null check and fall
        // to the default.
        if (orderType == null) orderType = "";
        if (orderType.equals("203") ||
                orderType.equals("206") ||
                orderType.equals("204"))
            id = StringRes.LBL_TRIGGER_PRICE;
        else if (orderType.equals("211"))
            id = StringRes.LBL_STOP_GAIN;

        return UiUtils.getString(id != 0 ? id : StringRes.LBL_PRICE);
    }

    /**
     * Chooses the caption for the limit price field from the order type code; for "211" it also
     * depends on the side, and a side other than Buy or Sell falls back to the plain limit label
     * like any unmatched code.
     */
    public static String getLimitPriceLabel(String orderType, OrderSide side) {
        int id = 0;
        if (orderType == null) orderType = "";
        if (orderType.equals("203"))
            id = StringRes.LBL_LOWER_LIMIT;
        else if (orderType.equals("206") ||
                orderType.equals("204"))
            id = StringRes.LBL_UPPER_LIMIT;
        else if (orderType.equals("212"))
            id = StringRes.LBL_INITIAL_LIMIT;
        else if (orderType.equals("211")) {
            // Compares the enum constants directly rather than ordinals, unlike getSideLabel.
            if (side == OrderSide.Buy) id = StringRes.LBL_UPPER_LIMIT;
            else if (side == OrderSide.Sell) id = StringRes.LBL_LOWER_LIMIT;
        }

        return UiUtils.getString(id != 0 ? id : StringRes.LBL_LIMIT_PRICE);
    }

    /**
     * Caption for the third price field: "212" gets the trigger label, "211" the stop-loss label,
     * and everything else the plain price label.
     */
    public static String getStopPriceLabel(String orderType) {
        int id = 0;
        if (orderType == null) orderType = "";
        if (orderType.equals("212"))
            id = StringRes.LBL_TRIGGER_PRICE;
        else if (orderType.equals("211"))
            id = StringRes.LBL_STOP_LOSS;

        return UiUtils.getString(id != 0 ? id : StringRes.LBL_PRICE);
    }

    /**
     * Maps order status ordinals to status labels. The id starts at the in-process label, so
     * ordinals without a case (0, 7, 11, 14 to 18, 49, 56 and any above 57) show that label rather
     * than an empty string.
     */
    public static String getOrderStatusLabel(OrderStatus status) {
        int id = StringRes.LBL_STATUS_PROCESS;
        switch (status.ordinal()) {
            case 1:
                id = StringRes.LBL_STATUS_PFILLED;
                break;
            case 2:
            case 3:
            case 4:
                id = StringRes.LBL_STATUS_COMPLETED;
                break;
            case 5:
                id = StringRes.LBL_STATUS_CANCELLED;
                break;
            case 6:
                id = StringRes.LBL_STATUS_EXPIRED;
                break;
            case 8:
                id = StringRes.LBL_STATUS_APPROVED;
                break;
            case 9:
                id = StringRes.LBL_STATUS_APPROVAL_SUCCESS;
                break;
            case 10:
                id = StringRes.LBL_STATUS_APPROVAL_FAIL;
                break;
            case 12:
                id = StringRes.LBL_STATUS_NEW_REQUEST;
                break;
            case 13:
                id = StringRes.LBL_STATUS_QUEUED;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                id = StringRes.LBL_STATUS_REJECTED;
                break;
            case 24:
                id = StringRes.LBL_STATUS_SUBMITTED;
                break;
            case 25:
                id = StringRes.LBL_STATUS_GROUP_ORDER;
                break;
            case 26:
                id = StringRes.LBL_STATUS_HOLD_FUND;
                break;
            case 27:
                id = StringRes.LBL_STATUS_NEW_ORDER;
                break;
            case 28:
                id = StringRes.LBL_STATUS_NEW_PT_ORDER;
                break;
            case 29:
                id = StringRes.LBL_STATUS_NEW_PT_REPLY;
                break;
            case 30:
                id = StringRes.LBL_STATUS_CANCEL_REQ;
                break;
            case 31:
                id = StringRes.LBL_STATUS_CANCEL_PT_REQ;
                break;
            case 32:
                id = StringRes.LBL_STATUS_CANCEL_PT_ORDER;
                break;
            case 33:
                id = StringRes.LBL_STATUS_CANCEL_PT_REPLY;
                break;
            case 34:
                id = StringRes.LBL_STATUS_AMEND_ORDER;
                break;
            case 35:
                id = StringRes.LBL_STATUS_AMEND_NEW;
                break;
            case 36:
                id = StringRes.LBL_STATUS_AMEND_CANCEL;
                break;
            case 37:
                id = StringRes.LBL_STATUS_AMEND_ACCT_NEW;
                break;
            case 38:
                id = StringRes.LBL_STATUS_AMEND_ACCT_CANCEL;
                break;
            case 39:
                id = StringRes.LBL_STATUS_AMEND_PT_REQ;
                break;
            case 40:
                id = StringRes.LBL_STATUS_AMEND_PT_ORDER;
                break;
            case 41:
                id = StringRes.LBL_STATUS_AMEND_PT_REPY;
                break;
            case 42:
                id = StringRes.LBL_STATUS_PENDING;
                break;
            case 43:
                id = StringRes.LBL_STATUS_NEWORAMEND;
                break;
            case 44:
                id = StringRes.LBL_STATUS_CANCEL;
                break;
            case 45:
                id = StringRes.LBL_ALL;
                break;
            case 46:
                id = StringRes.LBL_STATUS_PENDING_INACTIVE;
                break;
            case 47:
                id = StringRes.LBL_STATUS_INACTIVE;
                break;
            case 48:
                id = StringRes.LBL_STATUS_STOP_IN_MKT;
                break;
            case 50:
                id = StringRes.LBL_STATUS_WAITING;
                break;
            case 51:
                id = StringRes.LBL_STATUS_FAIL;
                break;
            case 52:
                id = StringRes.LBL_STATUS_CANCEL_FAIL;
                break;
            case 53:
                id = StringRes.LBL_STATUS_MODIFY_FAIL;
                break;
            case 54:
                id = StringRes.LBL_STATUS_OUTSTANDING;
                break;
            case 55:
                id = StringRes.LBL_STATUS_PENDING_NEW;
                break;
            case 57:
                id = StringRes.LBL_STATUS_PENDING_CANCEL;
                break;
        }

        return id != Integer.MIN_VALUE ? UiUtils.getString(id) : "";
    }

    /**
     * Only the codes "04", "01" and "MTL" have labels; an empty or unknown code gives an empty
     * string.
     */
    public static String getOrderTypeLabel(String type) {
        int id = Integer.MIN_VALUE;
        if (!StringUtils.isEmpty(type)) {
            if (type.equals("04"))
                id = StringRes.LBL_OT_LO;
            else if (type.equals("01"))
                id = StringRes.LBL_OT_ATO;
            else if (type.equals("MTL"))
                id = StringRes.LBL_OT_MTL;
        }

        return id != Integer.MIN_VALUE ? UiUtils.getString(id) : "";
    }

    /**
     * Turns a numeric order type code into its short code text. "08" depends on the side value: bs
     * equal to 2 gives "MTL", anything else "MP". An empty input returns "", but a non-empty code
     * with no case returns null, so callers must handle null here.
     */
    public static String getOrderTypeCode(String text, short bs) {
        String type = null;
        if (StringUtils.isEmpty(text)) return "";
        switch (text) {
            case "01":
                type = "AO";
                break;
            case "02":
                type = "ELO";
                break;
            case "03":
                type = "ALO";
                break;
            case "04":
                type = "LO";
                break;
            case "05":
                type = "SLO";
                break;
            case "06":
                type = "ATC";
                break;
            case "07":
                type = "PT";
                break;
            case "08":
                type = bs != 2 ? "MP" : "MTL";
                break;
            case "09":
                type = "PLO";
                break;
            case "010":
                type = "MOK";
                break;
            case "011":
                type = "MAK";
                break;
            case "012":
                type = "GM";
                break;
            case "MTL":
                type = "MTL";
                break;
        }

        return type;
    }

    /**
     * Maps a trading venue number to a label, with paired numbers sharing one label (4 and 6, 201
     * and 211, and so on). When no label is found the given text is returned, and when that is
     * null too, an empty string.
     */
    public static String getTradingVenue(String text, short tr) {
        int id = Integer.MIN_VALUE;
        switch (tr) {
            case 1:
                id = StringRes.LBL_TR_STOCK;
                break;
            case 2:
                id = StringRes.LBL_TR_WARRANT;
                break;
            case 3:
                id = StringRes.LBL_TR_GEM;
                break;
            case 4:
            case 6:
                id = StringRes.LBL_TR_NB;
                break;
            case 5:
            case 7:
                id = StringRes.LBL_TR_SSE_A;
                break;
            case 8:
                id = StringRes.LBL_TR_SB;
                break;
            case 9:
            case 11:
                id = StringRes.LBL_TR_SZ_NB;
                break;
            case 10:
            case 12:
                id = StringRes.LBL_TR_SZSE_A;
                break;
            case 13:
                id = StringRes.LBL_TR_SZ_SB;
                break;
            case 201:
            case 211:
                id = StringRes.LBL_TR_NASDAQ;
                break;
            case 202:
            case 212:
                id = StringRes.LBL_TR_NYSE;
                break;
            case 203:
            case 213:
                id = StringRes.LBL_TR_AMEX;
                break;
        }

        String name = id != Integer.MIN_VALUE ? UiUtils.getString(id) : null;
        return name != null ? name : text != null ? text : "";
    }

    /**
     * Maps menu item ordinals to labels using 0 as the "no match" marker; ordinal 3 switches label
     * with legacyMode, and 6 and 7 share one label.
     */
    public static String getMenuLabel(MenuItem type) {
        int id = 0;
        switch (type.ordinal()) {
            case 1:
                id = StringRes.LBL_LANGUAGE;
                break;
            case 2:
                id = StringRes.LBL_THEME;
                break;
            case 3:
                id = legacyMode ? StringRes.LBL_ORDER_TYPE_DEF : StringRes.LBL_ORDER_TYPE;
                break;
            case 4:
                id = StringRes.LBL_CLEAR_BROKER_CACHE;
                break;
            case 5:
                id = StringRes.LBL_CLEAR_CACHE;
                break;
            case 6:
            case 7:
                id = StringRes.LBL_USER_INFO;
                break;
            case 8:
                id = StringRes.LBL_QUOTE_METER;
                break;
            case 9:
                id = StringRes.LBL_SYSTEM_INFO;
                break;
            case 10:
                id = StringRes.LBL_DISCLAIMER;
                break;
            case 11:
                id = StringRes.LBL_HELP;
                break;
            case 12:
                id = StringRes.LBL_DEMO_MODE;
                break;
            case 13:
                id = StringRes.LBL_LOGOUT;
                break;
            case 14:
                id = StringRes.LBL_TRADE_FUNC_EX;
                break;
            case 15:
                id = StringRes.LBL_THEME_UPDOWN;
                break;
            case 16:
                id = StringRes.LBL_ORDER_CONFIRM;
                break;
            case 19:
                id = StringRes.BTN_REPORT;
                break;
            case 20:
                id = StringRes.LBL_BIOMETRIC;
                break;
            case 21:
                id = StringRes.LBL_DIAGNOSTIC;
                break;
            case 22:
                id = StringRes.LBL_FONTSIZE;
                break;
        }

        return id != 0 ? UiUtils.getString(id) : "";
    }

    /**
     * Formats a string field by FormatType ordinal. Account cases reformat through UiUtils, case
     * 113 maps a symbol code to a fixed label, 190 shortens a month name, 191 looks up a broker
     * name, and 193 maps a linkup code to a label. Any other ordinal returns the value unchanged,
     * with null becoming "".
     */
    public static String formatField(FormatType type, String value) {
        String text = value;
        switch (type.ordinal()) {
            case 111:
                // Outside legacy mode and without showAccount the account is hidden by setting the
                // text to null, which returns "".
                if (legacyMode || appConfig.showAccount) {
                    String acct = UiUtils.formatAccount(value, 2);
                    if (legacyMode) {
                        // In legacy mode a positive numeric account is zero-padded to five digits,
                        // so "123" becomes "00123"; the Integer.MIN_VALUE fallback marks a failed
                        // parse and leaves the text as formatted.
                        int num = NumberParser.parseInt(Integer.MIN_VALUE, acct, false);
                        if (num != Integer.MIN_VALUE && num > 0) {
                            acct = String.format(Locale.US, "%05d", num);
                        }
                    }

                    // an empty account keeps the given value
                    if (!StringUtils.isEmpty(acct)) text = acct;
                } else {
                    text = null;
                }
                break;
            case 112: {
                String acct = UiUtils.formatAccount(value, 2);
                // The account is shown only when UiUtils accepts the formatted form; otherwise the
                // field is empty.
                if (UiUtils.isValidAccount(acct)) {
                    text = acct;
                } else {
                    text = null;
                }
            }
            break;
            case 113: {
                // Reads the star marker from the raw value before extracting the code, so a
                // starred symbol keeps a "*" in front of its mapped label.
                boolean starred = UiUtils.isStarred(value);
                String code = UiUtils.getSymbolCode(value, OrderLocation.None, 4);
                int id;
                switch (code) {
                    case "CCOG-SZDQBAL":
                    case "NBSZDQBAL":
                        id = StringRes.LBL_SZSE_NB;
                        break;
                    case "WRT.HKG":
                    case "MAIN.HKG":
                        id = StringRes.LBL_TOVER_WNT;
                        break;
                    case "NBDQBAL":
                    case "CCOG-NBDQBAL":
                        id = StringRes.LBL_SSE_NB;
                        break;
                    case ".SQUOTA.HS":
                        id = StringRes.LBL_SSE_SB;
                        break;
                    case ".SQUOTA.HZ":
                        id = StringRes.LBL_SZSE_SB;
                        break;
                    case ".HSI":
                        id = StringRes.LBL_IDX_HSI;
                        break;
                    case ".HSTECH":
                        id = StringRes.LBL_IDX_HSTECH;
                        break;
                    case ".HSCC":
                        id = StringRes.LBL_IDX_HSCCI;
                        break;
                    case ".HSCE":
                        id = StringRes.LBL_IDX_CEI;
                        break;
                    case "DIA.N":
                        id = StringRes.LBL_IDX_DIA;
                        break;
                    case "HSIc1":
                        id = StringRes.LBL_IDX_HSIF_SPOT;
                        break;
                    case "SPY.N":
                        id = StringRes.LBL_IDX_SPY;
                        break;
                    case ".SZS100":
                        id = StringRes.LBL_IDX_SZS100;
                        break;
                    case ".CHINEXTP":
                        id = StringRes.LBL_IDX_CHINEXTP;
                        break;
                    case ".SZSC1":
                        id = StringRes.LBL_IDX_SZSC1;
                        break;
                    case "HCEIc1":
                        id = StringRes.LBL_IDX_CEIF_SPOT;
                        break;
                    default:
                        id = Integer.MIN_VALUE;
                        break;
                }

                // Codes without a mapped label produce an empty string rather than the raw code.
                String prefix = starred ? "*" : "";
                if (id != Integer.MIN_VALUE) {
                    text = String.format(Locale.US, "%s%s", prefix, UiUtils.getString(id));
                } else {
                    text = null;
                }
            }
            break;
            case 190: {
                Language language = appConfig.language;
                // Chinese display languages get a numeric month followed by the month character;
                // all others get the upper-cased three-letter abbreviation.
                boolean IS_CHN = language == Language.SimplifiedChinese || language == Language.TraditionalChinese;
                text = "";
                // Values shorter than three characters leave the text empty; only the first three
                // characters are used, so "mar2024" gives "MAR".
                if (!StringUtils.isEmpty(value) && value.length() >= 3) {
                    String month = value.substring(0, 3).toUpperCase(Locale.US);
                    if (IS_CHN) {
                        switch (month) {
                            case "JAN":
                                month = "01";
                                break;
                            case "FEB":
                                month = "02";
                                break;
                            case "MAR":
                                month = "03";
                                break;
                            case "APR":
                                month = "04";
                                break;
                            case "MAY":
                                month = "05";
                                break;
                            case "JUN":
                                month = "06";
                                break;
                            case "JUL":
                                month = "07";
                                break;
                            case "AUG":
                                month = "08";
                                break;
                            case "SEP":
                                month = "09";
                                break;
                            case "OCT":
                                month = "10";
                                break;
                            case "NOV":
                                month = "11";
                                break;
                            case "DEC":
                                month = "12";
                                break;
                        }
                    }
                    // In the Chinese branch an unrecognised abbreviation stays as letters, e.g.
                    // "XYZ" still gets the month character appended.
                    text = month;
                }

                if (IS_CHN && !StringUtils.isEmpty(text)) text = String.format(Locale.US, "%s月", text);
            }
            break;
            case 191: {
                String name = null;
                Language lang = Language.English;
                Language def = Language.None;
                if (!StringUtils.isEmpty(value)) {
                    // Holding the map's lock across containsKey and get keeps other code that
                    // locks the same map from changing it between the two calls.
                    synchronized (userSettings.brokerMap) {
                        if (userSettings.brokerMap.containsKey(value)) {
                            // Asks for the English name with Language.None as the second argument;
                            // a missing or empty name gives an empty string.
                            name = userSettings.brokerMap.get(value).getName(lang, def);
                        }
                    }
                }
                text = StringUtils.isEmpty(name) ? "" : name;
            }
            break;
            case 193: {
                text = "";
                if (!StringUtils.isEmpty(value)) {
                    int id;
                    // The four known linkup codes get their own labels; any other non-empty code
                    // shows the "all" label, and an empty value stays empty.
                    switch (value) {
                        case "OCT":
                            id = StringRes.LBL_LINKUP_ONLINE_CASH_TRANSFER;
                            break;
                        case "ORS":
                            id = StringRes.LBL_LINKUP_RIGHT_SUB;
                            break;
                        case "OST":
                            id = StringRes.LBL_LINKUP_STOCK_TRANSFER;
                            break;
                        case "OCIA":
                            id = StringRes.LBL_LINKUP_ONLINE_CIA;
                            break;
                        default:
                            id = StringRes.LBL_ALL;
                            break;
                    }
                    text = UiUtils.getString(id);
                }
            }
            break;

            default:
                // A type without a case shows the value as it is (a symbol code).
                break;
        }


        return text != null ? text : "";
    }


    /**
     * Maps theme ordinals to labels. Ordinals 3 and 4 have their own labels only in the AFEDEMO
     * account mode and otherwise reuse the white theme label. Every other ordinal, including 0,
     * shows the unknown label.
     */
    public static String getThemeLabel(Theme theme) {
        boolean IS_AFE_DEMO = userSettings.accountMode == AccountMode.AFEDEMO;

        int id = 0;
        switch (theme.ordinal()) {
            case 1:
                id = StringRes.LBL_THEME_BLACK;
                break;
            case 2:
                id = StringRes.LBL_THEME_WHITE;
                break;
            case 3:
                if (IS_AFE_DEMO) id = StringRes.LBL_THEME_GOLD;
                else id = StringRes.LBL_THEME_WHITE;
                break;
            case 4:
                if (IS_AFE_DEMO) id = StringRes.LBL_THEME_GREEN;
                else id = StringRes.LBL_THEME_WHITE;
                break;
            default:
                id = StringRes.LBL_UNKNOWN;
                break;
        }

        return id != 0 ? UiUtils.getString(id) : "";
    }

    /**
     * Chooses tooltip text for a screen ordinal, sometimes refined by market type or marketMode.
     * When nothing matches it returns "-" rather than an empty string, including case 53 with a
     * market type outside ordinals 11 to 13.
     */
    public static String getTooltipLabel(ScreenId screen, MarketType marketType) {
        int id = Integer.MIN_VALUE;

        switch (screen.ordinal()) {
            case 1:
                id = StringRes.TT_QUOTE;
                break;
            case 2:
                id = StringRes.TT_INDEX;
                break;
            case 4:
                id = StringRes.TT_CHART;
                break;
            case 5:
                id = StringRes.TT_TOPRANK;
                break;
            case 6:
                id = StringRes.TT_TLOG;
                break;
            case 7:
                // In marketMode 2 the watchlist tooltip splits into equity and derivatives
                // versions depending on the market type passed in.
                if (appConfig.marketMode == 2) {
                    id = StringRes.TT_EQUITY_WL;
                    if (marketType == MarketType.Derivatives) id = StringRes.TT_DERIVATIVES_WL;
                } else {
                    id = StringRes.TT_WATCHLIST;
                }
                break;
            case 8:
                id = StringRes.TT_NEWS;
                break;
            case 10:
                if (appConfig.marketMode == 2) {
                    id = StringRes.TT_INDEX;
                } else {
                    id = StringRes.TT_INDEX_LIST;
                }
                break;
            case 11:
                id = StringRes.TT_INDEX_CONSTITUENT;
                break;
            case 13:
                id = StringRes.TT_FUNDAMENTAL;
                break;
            case 15:
                id = StringRes.TT_PMETRICS;
                break;
            case 18:
                id = StringRes.TT_FUTURES;
                break;
            case 19:
                id = StringRes.TT_GREYMKT;
                break;
            case 21:
                id = StringRes.TT_CASH_TRADING;
                break;
            case 22:
                id = StringRes.TT_NEW_ORDER;
                break;
            case 23:
                id = StringRes.TT_AMEND_ORDER;
                break;
            case 24:
            case 47:
                id = StringRes.TT_ORDER_BOOK;
                break;
            case 26:
                id = StringRes.TT_ORDER_DETAILS;
                break;
            case 29:
                id = StringRes.TT_PRESET_ORDER;
                break;
            case 30:
                id = StringRes.TT_STOCK_HOLDING;
                break;
            case 31:
                id = StringRes.TT_CASH_HOLDING;
                break;
            case 32:
                id = StringRes.TT_CLIENT_INFO;
                break;
            case 33:
                id = StringRes.TT_STOCK_STATEMENT;
                break;
            case 34:
                id = StringRes.TT_CASH_STATEMENT;
                break;
            case 35:
                id = StringRes.TT_AUTO_PORTFOLIO;
                break;
            case 36:
                id = StringRes.TT_AUTO_PORTFOLIO_DETAILS;
                break;
            case 37:
                id = StringRes.TT_CHG_PW;
                // Market type ordinal 6 switches the password tooltip to the PIN version.
                if (marketType.ordinal() == 6) id = StringRes.TT_CHG_PIN;
                break;
            case 38:
                id = StringRes.TT_CASH_TRANSFER;
                break;
            case 39:
                id = StringRes.TT_PENDING_TRANS;
                break;
            case 40:
                id = StringRes.TT_FORGOT_PW;
                break;
            case 41:
                id = StringRes.TT_CANCEL_ORDER;
                break;
            case 42:
                id = StringRes.TT_HISTORY_ORDER_BOOK;
                break;
            case 43:
            case 45:
                id = StringRes.TT_RIGHT_SUBSCRIPTION;
                break;
            case 44:
                id = StringRes.TT_RIGHT_SUBSCRIPTION_DETAILS;
                break;
            case 46:
                id = StringRes.TT_STOCK_TRANSFER;
                break;
            case 53:
                switch (marketType.ordinal()) {
                    case 11:
                        id = StringRes.TT_EQUITY_HK;
                        break;
                    case 12:
                        id = StringRes.TT_EQUITY_US;
                        break;
                    case 13:
                        id = StringRes.TT_EQUITY_AH;
                        break;
                }
                break;
        }

        return id != Integer.MIN_VALUE ? UiUtils.getString(id) : "-";
    }

    /**
     * Appends two spaces when the text has exactly two characters after its last '.', so "1.50"
     * becomes "1.50  " and matches the length of a four-decimal result; other texts pass through,
     * and null or empty becomes "".
     */
    public static String padDecimal(String text) {
        String newText = "";
        if (!StringUtils.isEmpty(text)) {
            int found = text.lastIndexOf('.');
            // found > 0 excludes a text that starts with '.', and the length test leaves
            // three-decimal results such as "1.503" unpadded.
            if (found > 0 && (text.length() - found == 3)) {
                text = String.format(Locale.US, "%s  ", text);
            }
            newText = text != null ? text : "";
        }

        return newText;
    }

    /**
     * Shortens a number to at most three digits plus "H": below 10000 in absolute value it is
     * rounded to an integer (1234.5 gives "1235"), from 10000 it is divided by 100 (12345 gives
     * "123H", -12345 gives "-123H"), and from 100000 it is capped at "999H". NaN gives an empty
     * string.
     */
    public static String formatShortNumber(double num) {
        String symbol = null;

        if (!Double.isNaN(num)) {
            double newNum = num;
            if (Math.abs(num) >= 100000) {
                return "999H";
            } else if (Math.abs(num) >= 10000) {
                symbol = "H";
                newNum = newNum / 100;
            } else {
                symbol = "";
            }

            symbol = formatWithPattern(newNum, 0, 0, false, false, RoundingMode.HALF_UP).concat(symbol);
        }

        return symbol != null ? symbol : "";
    }

    // Decimal pattern for precision
    public static String decimalPatternForPrecision(int precision) {
        // Builds "###0" plus `precision` fixed decimals, so 3 gives "###0.000"; zero, negative and
        // Integer.MIN_VALUE give "###0", and there is no grouping comma.
        StringBuilder formatBuilder = new StringBuilder();
        formatBuilder.append("###0");
        if (precision != Integer.MIN_VALUE && precision > 0) {
            formatBuilder.append(".");
            for (int i = 0; i < precision; i++) {
                formatBuilder.append("0");
            }
        }
        return formatBuilder.toString();
    }

    /**
     * Abbreviates with B, M or K and limits significant digits. For digits 5 and 1234567: digits
     * becomes 4, the value scales to 1.234567 with "M", the suffix removes one more, and the
     * pattern "0.###" gives "1.235M". K applies only from 10000 and when digits is at most 5 on
     * entry, and small values keep decimals, e.g. 12.3456 gives "12.346".
     */
    public static String formatAbbreviated(double num, int digits, boolean showZeroSign, boolean removeExtraZeros) {
        if (Double.isNaN(num)) return "";
        // The decrement reserves one place for the first integer digit; tiers and the suffix then
        // reduce the remaining decimals, and a result of zero or less means a pattern with no
        // decimals.
        digits -= 1;
        String suffix = "";
        double absNumber;
        boolean negative = num < 0.0f;
        absNumber = Math.abs(num);

        if (absNumber >= 1.0E9) {
            absNumber = absNumber / 1.0E9;
            suffix = "B";
        } else if (absNumber >= 1.0E6) {
            absNumber = absNumber / 1.0E6;
            suffix = "M";
        } else if (absNumber >= 10000 && digits < 5) {
            absNumber = absNumber / 1000;
            suffix = "K";
        }

        // Each extra integer digit costs one decimal, e.g. with digits 5, 45678 scales to 45.678K,
        // digits goes 4 to 3, then 2 for the suffix, giving "45.68K".
        if (absNumber >= 100) {
            digits = digits - 2;
        } else if (absNumber >= 10) {
            digits = digits - 1;
        }

        if (suffix.length() > 0) {
            digits = digits - 1;
        }

        // The sign is split off before scaling and put back here so the tier tests work on
        // magnitudes. The removeExtraZeros flag is passed into formatWithPattern's
        // grouping-separator position.
        return formatWithPattern(negative ? -1 * absNumber : absNumber, 0, digits, showZeroSign, removeExtraZeros, RoundingMode.HALF_UP).concat(suffix);
    }

    /**
     * Whole-number output with HALF_UP and no sign or grouping: 2.5 gives "3" and -2.5 gives "-3".
     */
    public static String formatDefault(Double nullable) {
        return formatWithPattern(nullable, -1, 0, false, false, RoundingMode.HALF_UP);
    }

    /*
    Format a double with a pattern built from the fixed and optional decimal counts
     */
    public static String formatWithPattern(Double nullable, int numOfFixedDecimal, int numOfMinDecimal, boolean showPositiveZeroSign, boolean useGroupingSeparator, RoundingMode roundingMode) {
        // Returns "" for null and for any value NumberParser.isInvalid rejects. Otherwise it
        // builds a pattern of numOfFixedDecimal zeros followed by optional places up to
        // numOfMinDecimal in total: fixed 2 and min 4 give "0.00##", fixed 0 and min 3 give
        // "0.###", fixed -1 and min 0 give "0".
        if (nullable == null) return "";
        if (NumberParser.isInvalid(nullable)) return "";

        StringBuilder builder = new StringBuilder();
        boolean hasDecimalPlaces = false;
        boolean hasNumOfMinDecimal = false;
        builder.append(useGroupingSeparator ? "#,##0" : "0");
        // Integer.MIN_VALUE and values below 1 both mean "no fixed decimals".
        if (numOfFixedDecimal != Integer.MIN_VALUE && numOfFixedDecimal > 0) hasDecimalPlaces = true;
        if (numOfMinDecimal != Integer.MIN_VALUE && numOfMinDecimal > 0) hasNumOfMinDecimal = true;

        if (hasDecimalPlaces) {
            builder.append(".");
            for (int i = 0; i < numOfFixedDecimal; i++) {
                builder.append("0");
            }
        }

        if (hasNumOfMinDecimal) {
            // Optional places are counted past the fixed ones, so a min not above the fixed count
            // adds none, e.g. fixed 3 and min 2 stay "0.000".
            int difference = numOfMinDecimal - (hasDecimalPlaces ? numOfFixedDecimal : 0);
            if (difference > 0) {
                // The decimal point is added here only when no fixed decimals already added it.
                if (!hasDecimalPlaces) builder.append(".");
                for (int i = 0; i < difference; i++) {
                    builder.append("#");
                }
            }
        }

        return formatNumber(nullable, builder.toString(), showPositiveZeroSign, roundingMode);
    }

    /** The auction type of a market given by its code text. */
    public static String getAuctionType(String exchange) { return getAuctionType((short) text.NumberParser.parseInt(0, exchange, false)); }


    // ---- the names the amend and cancel screens give these ----
    public static String format(FormatType type, Number value, int precision) { return formatByType(type, value, precision); }
    /**
     * Alias for formatDateTime; formatDateByType below forwards to the same method.
     */
    public static String formatDate(FormatType type, Date date) { return formatDateTime(type, date); }
    public static String formatText(FormatType type, String value) { return formatField(type, value); }
    public static String orderTypeText(String type) { return getOrderTypeLabel(type); }
    public static String price1Caption(String orderType) { return getPriceLabel(orderType); }
    public static String price2Caption(String orderType, OrderSide side) { return getLimitPriceLabel(orderType, side); }
    public static String price3Caption(String orderType) { return getStopPriceLabel(orderType); }
    public static String statusText(OrderStatus status) { return getOrderStatusLabel(status); }
    public static String exchangeText(OrderLocation market, boolean summary) { return getMarketLabel(market, summary); }
    public static String getOrderExchangeCodeLabel(OrderLocation market, boolean summary) { return getMarketLabel(market, summary); }
    /**
     * Second alias for formatDateTime, spelled with the fully qualified Date type.
     */
    public static String formatDateByType(FormatType type, java.util.Date date) { return formatDateTime(type, date); }

    /**
     * Boxes the primitive and forwards it, so a NaN argument follows formatByType's NaN handling
     * for its case instead of the null check.
     */
    public static String formatDoubleByType(FormatType type, double value, int precision) { return formatByType(type, value, precision); }

}
