package app.widget;

import android.view.View;

/** A button of an option dialog: its label, its kind (0 plain, 1 danger) and its action. */
public final class DialogButton {
    public final String label;
    public final int kind;
    public final View.OnClickListener listener;

    public DialogButton(String label, int kind, View.OnClickListener listener) {
        this.label = label;
        this.kind = kind;
        this.listener = listener;
    }
}
