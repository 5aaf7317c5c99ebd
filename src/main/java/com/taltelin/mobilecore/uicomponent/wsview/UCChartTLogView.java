package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.view.View;

/** The trade log chart: shows its log data. */
public abstract class UCChartTLogView extends View {
    public Object logData;

    public UCChartTLogView(Context context) {
        super(context);
    }

    public abstract void showData(Object data);
}
