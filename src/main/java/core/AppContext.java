package core;

import android.app.Activity;
import android.app.Application;

import app.format.UiUtils;
import config.AppConfig;
import server.ServerConfig;
import settings.SettingsProvider;

/**
 * The application: it creates the shared singletons before any activity starts.
 */
public class AppContext extends Application {
    public static Application instance;
    /** The login setting in force, copied from the configuration when the welcome ends. */
    public String loginSetting;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UiUtils.init(this);
        AppConfig.getInstance();
        SettingsProvider.getInstance();
    }

    /** The activity shown now, which dialogs are shown over; null when none. */
    public static Activity currentActivity;
    /** Creates the screen of each ScreenId. */
    public final FragmentFactory fragmentFactory = new FragmentFactory();
    public final ServerConfig serverConfig = new ServerConfig();

    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
