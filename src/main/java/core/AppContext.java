package core;

import android.app.Application;

import app.format.UiUtils;
import config.AppConfig;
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
}
