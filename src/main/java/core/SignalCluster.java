package core;

import java.util.Locale;

import settings.SettingsProvider;

/** The locale and settings the static helpers of the data layer read. */
public final class SignalCluster {
    public static final Locale locale = Locale.US;
    public static final SettingsProvider settings = SettingsProvider.getInstance();

    private SignalCluster() {
    }
}
