/*
 * Displays server messages as long toasts, built and shown on the UI thread through
 * UiUtils.runOnUi.
 */
package service;

import android.widget.Toast;

import app.format.UiUtils;
import config.AppConfig;
import core.AppContext;

/** Shows a message from the servers to the user. */
public final class Notifier {
    public static final AppConfig config = AppConfig.getInstance();

    private Notifier() {
    }

    public static void showMessage(String title, String message) {
        // A null title or message shows as the text "null".
        UiUtils.runOnUi(() -> Toast.makeText(AppContext.instance, title + ": " + message, Toast.LENGTH_LONG).show());
    }
}
