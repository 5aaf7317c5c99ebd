package b0;

import app.portfolio.PortfolioFragment;

/** The app's main-thread tasks that carry a number, by kind. 3: the portfolio's icon turns to the angle; 19: a holding row's market label takes the visibility. */
public final class ColorTask implements Runnable {
    public final int value, kind;
    public final Object target;

    public ColorTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                if (((PortfolioFragment) target).views.iconView != null) {
                    ((PortfolioFragment) target).views.iconView.setRotation(value);
                }
                break;
            case 19: {
                // The holding row's market label shows only when there is a market to name.
                app.trade.panel.PortfolioPanel row = (app.trade.panel.PortfolioPanel) target;
                android.widget.TextView market = row.views.stockNameView != null ? row.views.stockNameView.labels.marketLabel : row.views.marketText;
                if (market != null) {
                    market.setVisibility(value);
                }
                break;
            }
            default:
                break;
        }
    }
}
