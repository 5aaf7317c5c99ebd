package watchlists;

import app.format.UiUtils;
import app.model.QuoteSubscription;
import base.PlainFragment;
import fragment.FragmentListener;
import types.QuoteAction;
import ui.resources.StringRes;

/** The watchlist screen (ScreenId Watchlist): the symbols of a profile, for a market. */
public class WatchlistFragment extends PlainFragment {
    public FragmentListener fragmentListener;
    /** The market shown; marketVersion counts its changes. */
    public QuoteAction market = QuoteAction.None;
    public int marketVersion;
    public QuoteSubscription profile;
    public Boolean expanded = Boolean.FALSE;

    public WatchlistFragment() {
        super(UiUtils.getString(StringRes.TT_WATCHLIST));
    }

    public void setProfile(QuoteSubscription profile, boolean reload) {
        this.profile = profile;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }
}
