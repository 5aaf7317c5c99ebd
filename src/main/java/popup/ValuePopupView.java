/*
 * Builds a row of minus, value text, plus and OK buttons that edits a whole number and, on OK,
 * passes the code and the value to the listener. setValue only stores the number, so callers must
 * follow it with refresh before it shows.
 */
package popup;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A popup that sets an indicator's period (code names the indicator): minus, the value, plus and OK. */
public final class ValuePopupView extends LinearLayout {
    /** Told of the value set for the code. */
    public interface Listener {
        void onValueSet(String code, int value);
    }

    public Listener listener;
    public int mode;
    public String code;
    private int value;
    private final TextView valueText;

    public ValuePopupView(Activity activity) {
        super(activity);
        valueText = new TextView(activity);
        addView(button(activity, "-", -1));
        addView(valueText);
        addView(button(activity, "+", 1));
        Button ok = new Button(activity);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // With no listener set, OK does nothing.
            if (listener != null) listener.onValueSet(code, value);
        });
        addView(ok);
    }

    private Button button(Activity activity, String text, int step) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Clamps at zero: from 0, minus leaves 0. Plus has no upper bound.
            value = Math.max(0, value + step);
            refresh();
        });
        return button;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void refresh() {
        // This is the only place valueText changes.
        valueText.setText(Integer.toString(value));
    }
}
