package app.model;

/** A symbol's cached chart indicators; items with the same symbol are equal. */
public class SymbolItem {
    public final String symbol;

    public SymbolItem(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SymbolItem && ((SymbolItem) o).symbol.equals(symbol);
    }

    @Override
    public int hashCode() {
        return symbol.hashCode();
    }
}
