package filters;

import app.format.Filter;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;

/** The trade book's rows: every trade of the bound book. */
public final class RowFilter implements Filter {
    private final TradebookView view;

    public RowFilter(TradebookView view) {
        this.view = view;
    }

    @Override
    public boolean accept(Object item) {
        return item != null && view.tradeBookId != null;
    }
}
