package g2;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** A layout step run on the UI thread; kind says which target it lays out. */
public final class ColumnTask implements Runnable {
    private final Object target;
    private final boolean flag;
    private final int kind;

    public ColumnTask(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: // UITableView.postLayoutUpdate: lazily only lays out again, else rebinds every row
                if (flag) ((UITableView) target).requestLayout();
                else ((UITableView) target).reloadData();
                break;
            case 3: { // the portfolio: the trade book tab is for derivatives and stock options only
                app.portfolio.PortfolioFragment p = (app.portfolio.PortfolioFragment) target;
                if (p.views.tradeButton != null) {
                    p.views.tradeButton.setVisibility(flag ? android.view.View.GONE : android.view.View.VISIBLE);
                }
                break;
            }
            case 4: // the portfolio header, after the cash format changed
                ((com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView) target).refresh();
                break;
            case 6: { // a quote row: the second value shows only when the row has a second field
                android.widget.TextView ext = ((quote.ui.QuoteRowHolder) target).cells.valueExt;
                if (ext != null) ext.setVisibility(flag ? android.view.View.VISIBLE : android.view.View.GONE);
                break;
            }
            case 29: { // the trade history: its pull-to-refresh spinner follows the query
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = ((app.orders.history.TradeHistoryFragment) target).views.refreshLayout;
                if (pull != null) pull.setRefreshing(flag);
                break;
            }
            default:
                break;
        }
    }
}
