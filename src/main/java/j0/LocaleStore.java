package j0;

import lang.Language;

/** The locale tag of each language the app has texts in. */
public final class LocaleStore {
    private LocaleStore() {
    }

    /** The language's locale tag, or the fallback's; "" when neither has texts. */
    public static String get(Language language, Language fallback) {
        String tag = tagOf(language);
        return tag.isEmpty() ? tagOf(fallback) : tag;
    }

    private static String tagOf(Language language) {
        switch (language) {
            case English:
                return "en";
            case TraditionalChinese:
                return "zh-Hant";
            case SimplifiedChinese:
                return "zh-Hans";
            default:
                return "";
        }
    }
}
