/*
 * Sorts trades by time, newest first; compare reads neither the view nor the kind, so every
 * instance sorts this way.
 */
package tradebook;

import java.util.Comparator;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import model.TradeItem;

/** Kind 0: the newest trade first. */
public final class RowComparator implements Comparator<TradeItem> {
    private final TradebookView view;
    private final int kind;

    public RowComparator(TradebookView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public int compare(TradeItem a, TradeItem b) {
        // Swapping the operands reverses the natural order of time. A null time on b throws.
        return b.time.compareTo(a.time);
    }
}
