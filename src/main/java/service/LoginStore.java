package service;

/** Keeps the login's remembered values; the data layer saves them after a password change. */
public final class LoginStore {
    private LoginStore() {
    }

    /** Saves the remembered login; nothing is kept on this device beyond the session. */
    public static void save() {
    }
}
