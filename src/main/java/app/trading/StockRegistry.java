package app.trading;

import java.util.concurrent.ConcurrentHashMap;

import app.model.GreyMarket;
import app.model.QuoteData2;
import data.DataSource;

/** The quotes by symbol and the grey-market list, one instance. */
public final class StockRegistry extends DataSource {
    private static final StockRegistry instance = new StockRegistry();
    public final ConcurrentHashMap<String, QuoteData2> quotes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, GreyMarket> greyMarkets = new ConcurrentHashMap<>();

    public static StockRegistry getInstance() {
        return instance;
    }

    /** The quote of the symbol; with create a missing one is made, else null. */
    public QuoteData2 getQuote(String symbol, boolean create) {
        if (symbol == null) {
            return null;
        }
        QuoteData2 quote = quotes.get(symbol);
        if (quote == null && create) {
            quote = quotes.computeIfAbsent(symbol, QuoteData2::new);
        }
        return quote;
    }

    public static QuoteData2 find(String symbol, boolean create) {
        return instance.getQuote(symbol, create);
    }

    /** Makes sure the symbol has a quote. */
    public void register(String symbol, boolean create) {
        getQuote(symbol, create);
    }

    /** The grey-market entry of the page, made when missing. */
    public GreyMarket getGreyMarket(int pageNo) {
        return greyMarkets.computeIfAbsent(pageNo, p -> new GreyMarket());
    }
}
