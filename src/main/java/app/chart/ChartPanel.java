package app.chart;

import android.widget.TextView;

import app.chartview.ChartLayout;
import app.format.StyleKind;

/** A chart with its legend of values. */
public class ChartPanel {
    public final ChartLayout valueLayout = new ChartLayout();

    /** Shows a legend value's text. */
    public void showValue(TextView view, String text, StyleKind style, Double value, boolean previous) {
        if (view != null) {
            view.setText(text);
        }
    }
}
