package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.view.View;

/**
 * A drawn chart view, the target of app/chart/ui/ViewInvalidateTask (which redraws it). The app
 * draws no chart itself (the chart screen shows the chart server's image), so nothing creates
 * this view or posts the task yet.
 */
public class UCChartMthView extends View {
    public UCChartMthView(Context context) {
        super(context);
    }
}
