/*
 * Callbacks to show a status message, optionally with an integer code, or clear it.
 */
package app.ui3;

public interface StatusListener {
    void showMessage(String message);

    void showMessageWithCode(String message, int code);

    void clearMessage();
}
