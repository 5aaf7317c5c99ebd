package text;

/** Traditional to Simplified Chinese (see NumberParser.toSimplifiedChinese). */
public final class ChineseConverter {
    private ChineseConverter() {
    }

    public static String toSimplified(String text) {
        return NumberParser.toSimplifiedChinese(text);
    }
}
