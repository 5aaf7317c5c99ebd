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
}
