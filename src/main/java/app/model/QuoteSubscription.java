/*
 * Holds one watchlist: a fixed id and type plus a symbol group that addSymbol and add fill without
 * duplicates. Neither add path checks MAX_SYMBOLS, so callers ask isFull first.
 */
package app.model;

import java.util.ArrayList;

import broker.BrokerInfo;
import symbol.SymbolGroup;

/** A watchlist (a watchlist profile): its id, kind, names and symbols. */
public class QuoteSubscription {
    public final String id;
    public final int type;
    public final SymbolGroup symbols = new SymbolGroup();
    public final BrokerInfo names = new BrokerInfo();

    public QuoteSubscription(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public void addSymbol(String symbol) {
        // A symbol already present is skipped, so repeated adds leave a single copy.
        if (!symbols.contains(symbol)) {
            symbols.add(symbol);
        }
    }

    /** The watchlist's symbols become list. */
    public void setSymbols(ArrayList<String> list, boolean notify) {
        // Clearing first makes the list replace the current symbols rather than extend them.
        symbols.clear();
        symbols.addAll(list);
    }
    // ---- the chart's add-to-watchlist (ButtonClickHandler) ----

    public static final int MAX_SYMBOLS = 20;

    public boolean contains(String symbol) { return symbols.contains(symbol); }

    public boolean isFull() { return symbols.size() >= MAX_SYMBOLS; }

    public void add(String symbol) { addSymbol(symbol); }
}
