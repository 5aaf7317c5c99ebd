package app.service;

import java.util.Locale;

import app.match.MatchRange;
import app.model.QuoteData2;
import broker.BrokerInfo;
import lang.Language;

/**
 * A stock search hit: its code and names, and where a typed text falls in a name (RecordComparator
 * kind 0 sorts hits by the code).
 */
public class ServiceLocator {
    public String code;
    public final BrokerInfo names = new BrokerInfo();

    public ServiceLocator() {
    }

    /** The hit of a quote: its code, its names by language, the feed's name as the English one. */
    public ServiceLocator(QuoteData2 quote) {
        code = quote == null ? "" : quote.code;
        if (quote != null) {
            names.copy(quote.nameInfo);
            if (names.getText(Language.English, Language.English) == null && quote.name != null) {
                names.put(Language.English, quote.name);
            }
        }
    }

    /** The first place of text in the name (any letter case); not found when the name lacks it. */
    public MatchRange findMatch(Language language, String text) {
        String name = names.getText(language, Language.English);
        int start = name == null || text == null || text.isEmpty() ? -1 : name.toUpperCase(Locale.US).indexOf(text.toUpperCase(Locale.US));
        return new MatchRange(start, start < 0 ? -1 : start + text.length());
    }
}
