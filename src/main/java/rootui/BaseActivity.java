package rootui;

import android.app.Activity;

import app.host.FragmentHost;
import config.AppConfig;
import core.AppContext;
import settings.SettingsProvider;

/**
 * The base of the root activity: its fragment host (y_3, whose y() is the fragment manager), the
 * shared singletons and the pending navigation target. Its destroy destroys the host's fragments.
 */
public class BaseActivity extends Activity {
    public final FragmentHost y_3 = new FragmentHost(this);
    public Object pendingTarget;
    public Object pendingData;
    public int screenMode;
    public AppContext app;
    public AppConfig config;
    public SettingsProvider settings;

    /** The activity's end ends its fragments, as a fragment activity's does. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        y_3.y().destroyAll();
    }
}
