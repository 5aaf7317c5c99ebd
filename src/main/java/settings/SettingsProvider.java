package settings;

import data.DataSource;
import lang.Language;
import types.Theme;

/**
 * The user's settings in force, one instance.
 */
public class SettingsProvider extends DataSource {
    private static SettingsProvider instance;
    public Language language = Language.English;
    public Theme theme;
    public float fontScale = 1f;

    public static synchronized SettingsProvider getInstance() {
        if (instance == null) {
            instance = new SettingsProvider();
        }
        return instance;
    }
}
