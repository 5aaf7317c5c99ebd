/*
 * Carries a finished text, its numeric value and a style. When run on the main thread, it writes
 * the text into the given view and colours it with UiUtils.styleColor, which picks the colour from
 * both the style and the value.
 */
package app.chart.ui;

import android.widget.TextView;

import app.format.StyleKind;
import app.format.UiUtils;

/** Sets an index-bar value's text on the main thread, coloured by its style and value. */
public final class IndexValueTask implements Runnable {
    private final Object owner;
    private final TextView view;
    private final String text;
    private final double value;
    private final StyleKind style;

    public IndexValueTask(Object owner, TextView view, String text, double value, StyleKind style) {
        this.owner = owner;
        this.view = view;
        this.text = text;
        this.value = value;
        this.style = style;
    }

    @Override
    public void run() {
        // With a null view the run does nothing, so a task can be posted without first checking
        // the view.
        if (view != null) {
            view.setText(text);
            view.setTextColor(UiUtils.styleColor(style, value));
        }
    }
}
