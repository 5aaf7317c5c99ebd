/*
 * When run with kind 2, sets the visibility of a row's expiry and fund-flow cells from the two
 * flags; any other kind does nothing.
 */
package toggle;

import android.view.View;

import quavarex.QuavaRexRow;

/** Kind 2: shows a row's expiry (first flag) and fund-flow (second flag) cells, or hides them. */
public final class ToggleTask implements Runnable {
    private final QuavaRexRow row;
    private final boolean first, second;
    private final int kind;

    public ToggleTask(QuavaRexRow row, boolean first, boolean second, int kind) {
        this.row = row;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 2) return;
        // Hidden cells are set INVISIBLE, not GONE, so they keep their space in the layout.
        if (row.cellViews.expiryView != null) row.cellViews.expiryView.setVisibility(first ? View.VISIBLE : View.INVISIBLE);
        if (row.cellViews.fundFlowView != null) row.cellViews.fundFlowView.setVisibility(second ? View.VISIBLE : View.INVISIBLE);
    }
}
