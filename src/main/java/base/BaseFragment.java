package base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.v_2;

import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
import types.Theme;
import types.ScreenId;
import views.NavigationListener;
import app.model.QuoteSubscription;
import app.ui4.AccountStore;
import config.AppConfig;
import java.util.ArrayList;
import model.PlanInfo;
import types.QuoteAction;

/**
 * The base of the app's screens: each time it resumes it applies the user's language, theme and
 * font scale through the hooks that each screen overrides.
 */
public abstract class BaseFragment extends v_2 implements BrokerListener {
    /** The views a screen keeps. */
    public static class LayoutRefs {
        public ViewGroup rootView;
    }

    public Context context;
    public final LayoutRefs layoutRefs = new LayoutRefs();
    public final SettingsProvider settings = SettingsProvider.getInstance();

    @Override
    public void l1(Context context) {
        super.l1(context);
        this.context = context;
    }

    @Override
    public void t1() {
        super.t1();
        applyLanguage(settings.language);
        applyTheme(settings.theme);
        applyFontScale(settings.fontScale);
    }

    public void applyLanguage(Language lang) {
    }

    public void applyTheme(Theme theme) {
    }

    public void applyFontScale(float zoomFactor) {
    }

    public void refreshContent() {
    }

    public void updateCommonLabels() {
    }

    /** The navigation controller that shows this screen. */
    public NavigationListener listener;
    public ScreenId screenId = ScreenId.None;
    /** The address the screen opens, for the web screens. */
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /** Selector images for the screens' image buttons, else plain images. */
    public static boolean useSelectorImages;
    public final AppServices services = AppServices.instance;
    public final AccountStore accountStore = AccountStore.getInstance();
    public final AppConfig appConfig = AppConfig.getInstance();
    /** The same views, under the name some screens use. */
    public final LayoutRefs host = layoutRefs;
    /** The screens this one passes its data events on to. */
    public final ArrayList<Object> activeSubscribers = new ArrayList<>();
    public boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Opens the action, through the navigation controller. */
    public void navigate(QuoteAction action, PlanInfo info) {
        if (listener != null) {
            listener.onNavigate(action, info);
        }
    }

    /** Shows another screen over this one, kept on the back stack. */
    public void showFragment(BaseFragment fragment) {
        if (listener != null) {
            fragment.listener = listener;
            listener.showFragment(fragment, true, false);
        }
    }

    /** Shows a watchlist profile. */
    public void showProfile(QuoteSubscription profile) {
    }

    public void updateLayout(boolean animate) {
    }

    /** Asks the server for the screen's data. */
    public void requestData() {
    }

    public void applyLanguage() {
        updateCommonLabels();
    }
}
