package ui.mainmenu;

import app.format.UiUtils;
import app.model.QuoteSubscription;
import base.BaseFragment;
import base.PlainFragment;
import fragment.FragmentListener;
import ui.resources.StringRes;

/** The editor of a watchlist profile, opened by the main page's Edit. */
public class ProfileEditFragment extends PlainFragment {
    public BaseFragment ownerFragment;
    public FragmentListener fragmentListener;
    public QuoteSubscription profile;

    public ProfileEditFragment() {
        super(UiUtils.getString(StringRes.LBL_EDIT));
    }

    /** The profile to edit; isNew tells a new profile from a stored one. */
    public void setProfile(QuoteSubscription profile, boolean isNew) {
        this.profile = profile;
    }
}
