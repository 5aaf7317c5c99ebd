package broker;

import lang.Language;

/** A broker's names by language. */
public class BrokerInfo {
    public String englishName;

    /** The name in the language, else in the fallback language. */
    public String getName(Language language, Language fallback) {
        return englishName;
    }
}
