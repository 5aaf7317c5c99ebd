package app.chartview;

import android.widget.TextView;

/** The value rows of a chart's legend. */
public final class ChartLayout {
    public TextView firstValueText;
    public TextView secondValueText;
    public TextView thirdValueText;
}
