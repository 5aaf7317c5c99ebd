package com.taltelin.mobilecore.tcuicore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.host.FragmentHost;
import app.ui2.WelcomeFragment;
import config.AppConfig;
import core.AppContext;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/**
 * The launcher: it shows the welcome pages in its overlay, and the app takes over once they end.
 */
public class SplashBaseActivity extends Activity {
    public final AppContext appData = (AppContext) AppContext.instance;
    public final AppConfig appConfig = AppConfig.getInstance();
    public FragmentHost fragmentHost;
    public WelcomeFragment welcomeFragment;
    public boolean welcomeVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.splash_base_activity);
        fragmentHost = new FragmentHost(this);
        welcomeFragment = new WelcomeFragment();
        welcomeFragment.activity = this;
        welcomeVisible = true;
        new androidx.fragment.app.a_2(fragmentHost.fragmentManager())
                .i(ViewIds.viewOverlay, welcomeFragment).e(false);
    }

    /** Called once the welcome has ended: the root screen takes over. */
    public void onWelcomeFinished() {
        startActivity(new Intent(this, RootTCViewCtrl.class));
        finish();
    }
}
