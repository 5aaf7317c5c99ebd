package location;

import android.view.View;

/** The two views of a list that only one shows at a time: the list itself (active) and its empty note. */
public final class MarketLocation {
    public View activeView, inactiveView;
}
