package quavarex;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import base.PlainFragment;
import location.MarketLocation;

/** A screen that shows a table of quote rows (QuavaRexRow): the table, or its empty note when it has no rows. */
public abstract class QuoteRow extends PlainFragment {
    public UITableView tableView;
    public final MarketLocation marketLocation = new MarketLocation();

    public QuoteRow(String title) {
        super(title);
    }

    /** The key of what the table shows (the watchlist's id). */
    public abstract Object getTableKey();

    public void setTableVisible(boolean visible) {
        if (tableView != null) tableView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
