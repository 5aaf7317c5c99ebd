package data;

import app.model.QuoteData;
import lang.Language;
import settings.SettingsProvider;

/** What the screens share of the feed besides quotes: the quote-usage meter and the server's texts. */
public final class DataCenter {
    public static final DataCenter instance = new DataCenter();
    public final QuoteData galraTix = new QuoteData();
    /** The server's texts by code (SettingsProvider's code descriptions). */
    public final DataCenter textTable = this;

    public String getText(String code, Language language) {
        return SettingsProvider.getInstance().codeDescriptions.get(language + ":" + code);
    }
}
