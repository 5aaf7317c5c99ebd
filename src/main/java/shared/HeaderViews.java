package shared;

import android.view.View;

/** The views of an execution table's header row; a layout fills the ones it has. */
public final class HeaderViews {
    public View matchId, qty, price, brokerId, date, separator;

    public HeaderViews(int columns, int flags) {
    }
}
