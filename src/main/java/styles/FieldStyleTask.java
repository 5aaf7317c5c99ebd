package styles;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.format.UiUtils;

/** Draws a text field as normal, in error (red) or in use (highlighted), with its hint; kind 2 is the rounded white field. */
public final class FieldStyleTask implements Runnable {
    private final CustEditText field;
    private final boolean error;
    private final int normal, red, highlight, hint, kind;

    public FieldStyleTask(CustEditText field, boolean error, int normal, int red, int highlight, int hint, int kind) {
        this.field = field;
        this.error = error;
        this.normal = normal;
        this.red = red;
        this.highlight = highlight;
        this.hint = hint;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (field == null) {
            return;
        }
        field.setBackgroundResource(error ? red : field.isHighlighted() ? highlight : normal);
        field.setHint(UiUtils.getString(hint));
    }
}
