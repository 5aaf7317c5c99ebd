package session;

import settings.SettingsProvider;

/** The login session's key. */
public final class SessionManager {
    private SessionManager() {
    }

    /** The session continues under this key. */
    public static void refresh(String sessionKey) {
        SettingsProvider.getInstance().sessionKey = sessionKey;
    }
}
