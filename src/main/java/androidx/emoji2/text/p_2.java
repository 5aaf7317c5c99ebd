package androidx.emoji2.text;

import app.ui4.DialogHelper;

/** The app's tasks by kind. Kind 1: closes the option dialog, as the root activity stops. */
public final class p_2 implements Runnable {
    public final int kind;

    public p_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && DialogHelper.currentDialog != null && DialogHelper.currentDialog.isShowing()) {
            DialogHelper.currentDialog.dismiss();
            DialogHelper.currentDialog = null;
        }
    }
}
