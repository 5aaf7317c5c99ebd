package broker;

import java.util.concurrent.ConcurrentHashMap;

import lang.Language;

/** A text in several languages: a name, a description or a disclaimer. */
public class BrokerInfo {
    public final ConcurrentHashMap<Language, String> names = new ConcurrentHashMap<>();

    /** Sets the text in a language; null removes it. */
    public void put(Language language, String text) {
        if (text == null) {
            names.remove(language);
        } else {
            names.put(language, text);
        }
    }

    public void setName(Language language, String text) { put(language, text); }

    public void setText(Language language, String text) { put(language, text); }

    /** The text in the language, else in the fallback language, else null. */
    public String getName(Language language, Language fallback) {
        String text = names.get(language);
        return text != null ? text : names.get(fallback);
    }
    public String getText(Language language, Language fallback) { return getName(language, fallback); }

    public String text(Language language, Language fallback) { return getName(language, fallback); }

    public boolean hasText() { return !names.isEmpty(); }

    /** Takes the other's texts in place of its own. */
    public void copy(BrokerInfo other) {
        names.clear();
        names.putAll(other.names);
    }

    public void clear() { names.clear(); }

    public String get(Language language, Language fallback) { return getName(language, fallback); }
    public String getLocalizedName(Language language, Language fallback) { return getName(language, fallback); }
    public String localizedName(Language language, Language fallback) { return getName(language, fallback); }
    /** The same as getName, under the name the labels use. */
    public String getLabel(Language language, Language fallback) { return getName(language, fallback); }

    public String forLanguage(Language language, Language fallback) { return getName(language, fallback); }

    public String localize(Language language, Language fallback) { return getName(language, fallback); }
}
