package views;

import android.widget.RelativeLayout;

import app.ui3.StatusListener;
import base.BaseFragment;
import base.MenuListener;
import model.PlanInfo;
import types.QuoteAction;
import androidx.fragment.app.v_2;

/**
 * The navigation controller as screens see it: they ask it to open an action, to go back when
 * they close, or to show a slide menu. A bottom-menu tap is a navigation request.
 */
public interface NavigationListener extends MenuListener {
    void onNavigateRequested(QuoteAction action);

    void onNavigate(QuoteAction action, PlanInfo option);

    void onNavigateAndClear(QuoteAction action);

    void onFragmentClosed(BaseFragment fragment);

    void setSlideMenuLayout(RelativeLayout layout, boolean showMenu);

    void addStatusListener(StatusListener listener);

    void removeStatusListener(StatusListener listener);

    /** The action on top of the navigation stack, or None. */
    QuoteAction currentNavigation();

    @Override
    default void onMenuItemSelected(QuoteAction action) {
        onNavigateRequested(action);
    }

    Boolean showFragment(v_2 fragment, Boolean keepStack, Boolean isPop);
}
