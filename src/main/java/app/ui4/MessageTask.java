/*
 * Builds and shows an alert dialog from the six values fixed at construction, each time the task
 * runs. Nothing is shown when no activity is current.
 */
package app.ui4;

import android.app.AlertDialog;
import android.content.DialogInterface;

import core.AppContext;

/** Shows a message dialog with OK, and Cancel when it has a label, over the current activity. */
public final class MessageTask implements Runnable {
    public final DialogInterface.OnClickListener okListener;
    public final DialogInterface.OnClickListener cancelListener;
    public final String title;
    public final String message;
    public final String okLabel;
    public final String cancelLabel;

    public MessageTask(DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
            String title, String message, String okLabel, String cancelLabel) {
        this.okListener = okListener;
        this.cancelListener = cancelListener;
        this.title = title;
        this.message = message;
        this.okLabel = okLabel;
        this.cancelLabel = cancelLabel;
    }

    @Override
    public void run() {
        // Returning here keeps the builder from getting a null context, and the task is dropped
        // rather than retried.
        if (AppContext.currentActivity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.currentActivity)
                .setTitle(title).setMessage(message).setPositiveButton(okLabel, okListener);
        // With a null cancelLabel the dialog has only the positive button, and cancelListener is
        // not attached.
        if (cancelLabel != null) {
            builder.setNegativeButton(cancelLabel, cancelListener);
        }
        builder.show();
    }
}
