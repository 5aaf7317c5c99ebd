package app.filter;

import java.util.function.Predicate;

import app.contract.PriceQuote;

/** Kind 7: the contract months that are shown (not hidden). */
public final class RowFilter implements Predicate<Object> {
    private final int kind;

    public RowFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        return kind != 7 || !((PriceQuote) item).hidden;
    }
}
