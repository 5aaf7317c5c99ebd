package tradebook;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** The trade book's table. */
public final class TradeBookHolder {
    public UITableView tableView;
}
