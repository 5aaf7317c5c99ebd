package app.model;

import java.util.ArrayList;

/** A watchlist (a watchlist profile): its id, kind and symbols. */
public class QuoteSubscription {
    public final String id;
    public final int type;
    public final ArrayList<String> symbols = new ArrayList<>();

    public QuoteSubscription(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public void addSymbol(String symbol) {
        if (!symbols.contains(symbol)) {
            symbols.add(symbol);
        }
    }

    /** The watchlist's symbols become list. */
    public void setSymbols(ArrayList<String> list, boolean notify) {
        symbols.clear();
        symbols.addAll(list);
    }
}
