package app.order.amend;

import android.widget.Button;

/** Kind 0: an input button shows the text (the required mark) in the colour, or none for colour 0. */
public final class ButtonUpdater implements Runnable {
    public final Button button;
    public final int color, kind;
    public final String text;

    public ButtonUpdater(Button button, int color, String text, int kind) {
        this.button = button;
        this.color = color;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (button == null) return;
        button.setText(text);
        if (color != 0) button.setTextColor(color);
    }
}
