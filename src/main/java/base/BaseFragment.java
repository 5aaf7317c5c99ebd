package base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.v_2;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.format.UiUtils;
import config.AppConfig;
import h2.OtpController;

import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
import types.Theme;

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

    // ---- what the OTP screen uses of its base (issue 5) ----

    public final SettingsProvider dataSource = settings;
    public final AppConfig appConfig = AppConfig.getInstance();
    public final ArrayList<CustButton> buttonList = new ArrayList<>();
    public boolean active;
    public boolean cleanupRequested;
    /** Set while the screen waits for the server (onVisibilityChanged). */
    public boolean waiting;

    public void onSetUserVisible(boolean visible) {
    }

    public void onVisibilityChanged(boolean busy) {
        waiting = busy;
    }

    public void styleButtons(Theme theme) {
    }

    public void onAttachCleanup() {
    }

    public void bindLabels() {
    }

    public void setLabel(TextView view, int resId) {
        setTextSafe(view, UiUtils.getLabel(resId));
    }

    /** Sets the text on the main thread; a missing view is skipped. */
    public void setTextSafe(TextView view, String text) {
        if (view != null) {
            UiUtils.runOnMain(() -> view.setText(text));
        }
    }

    // The callbacks of the screen's text fields (CustEditText.listener).

    public void setFocusedField(CustEditText field) {
    }

    public void clearFocus(CustEditText field) {
    }

    public void clearHighlight(CustEditText field) {
    }

    public void onFieldDone(CustEditText field) {
    }

    public void onTextChanged(CustEditText field, String text) {
    }

    public void onTextCleared(CustEditText field) {
    }

    /** The OTP request of controller ended without a code. */
    public void resetCallback(OtpController controller) {
    }
}
