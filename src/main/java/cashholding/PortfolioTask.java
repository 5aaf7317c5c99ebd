/*
 * Resizes the portfolio screen's four tab buttons and its icon when run with kind 1, and does
 * nothing for any other kind. A view, or layout parameters, that are null are skipped.
 */
package cashholding;

import android.view.View;
import android.view.ViewGroup;

import app.portfolio.PortfolioFragment;

/** Kind 1: the portfolio's tab buttons take the two sizes as their height and icon width. */
public final class PortfolioTask implements Runnable {
    private final PortfolioFragment host;
    private final int first, second, kind;

    public PortfolioTask(PortfolioFragment host, int first, int second, int kind) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        for (View tab : new View[] {host.views.positionButton, host.views.orderbookButton, host.views.tradeButton, host.views.histOrderButton}) {
            if (tab != null && tab.getLayoutParams() != null) {
                // Wrapping the content makes the minimum height a floor: with first at 48, each
                // tab is at least 48 pixels tall but can grow taller to fit its content.
                tab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tab.setMinimumHeight(first);
            }
        }
        if (host.views.iconView != null && host.views.iconView.getLayoutParams() != null) {
            host.views.iconView.getLayoutParams().width = second;
        }
    }
}
