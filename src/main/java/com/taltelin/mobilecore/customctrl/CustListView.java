package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list view (its sectioned tables, the chart's trade log rows). */
public class CustListView extends ListView {
    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
