/*
 * One listener instance serves each tab or Back button, told apart by kind; kinds 0 to 3 ask the
 * host to show the matching view or panel.
 */
package app.portfolio;

import android.view.View;

/** The portfolio's tabs and Back: 0 positions, 1 order book, 2 trade book, 3 order history, 4 back. */
public final class PortfolioClickListener implements View.OnClickListener {
    private final PortfolioFragment host;
    private final int kind;

    public PortfolioClickListener(PortfolioFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                host.showDetail(host.views.positionView);
                break;
            case 1:
                host.showDetail(host.views.orderbookView);
                break;
            case 2:
                host.showDetail(host.views.tradebookView);
                break;
            case 3:
                host.showDetail(host.histOrderbookPanel);
                break;
            // Any kind outside 0 to 3 acts as Back, and does nothing when the host has no
            // listener.
            default:
                if (host.listener != null) {
                    host.listener.onFragmentClosed(host);
                }
                break;
        }
    }
}
