package symbol;

import java.util.ArrayList;

/** A watchlist's symbols in order; valid once it holds one. */
public final class SymbolGroup extends ArrayList<String> {
    public boolean isValid() {
        return !isEmpty();
    }
}
