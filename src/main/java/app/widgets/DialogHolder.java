package app.widgets;

import android.content.Context;

import app.popup.Dialog2;

/** A picker popup that is sized to its list. */
public class DialogHolder extends Dialog2 {
    public DialogHolder(Context context) {
        super(context);
    }

    /** Sizes the popup to width x height dp. */
    public void resize(int width, int height) {
        float dp = getContext().getResources().getDisplayMetrics().density;
        if (getWindow() != null) {
            getWindow().setLayout((int) (width * dp), (int) (height * dp));
        }
    }
}
