/*
 * Runnable that applies one visibility change to a QuoteRow when run. Mode 0 reloads the row's
 * table for its key, then sets table visibility; any other mode flips the market location's two
 * views.
 */
package quavarex;

import android.view.View;

import location.MarketLocation;

public final class ViewUpdateTask implements Runnable {
    public final int mode;
    public final QuoteRow row;
    public final boolean visible;

    public ViewUpdateTask(QuoteRow row, boolean visible,int mode) {
        super();
        this.mode = mode;
        this.row = row;
        this.visible = visible;
    }

    @Override
    public final void run() {
    	switch (mode) {
		case 0:
			if (row.tableView != null)
				row.tableView.reloadData(row.getTableKey());
			row.setTableVisible(visible);
			break;
		default:
			// Null views are skipped. The inactive view always gets the opposite state, and
			// INVISIBLE keeps its layout space.
			final MarketLocation ml = row.marketLocation;
			if (ml.activeView != null)
				ml.activeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			if (ml.inactiveView != null)
				ml.inactiveView.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
			break;
		}
        
    }
}
