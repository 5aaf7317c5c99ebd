package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The app's list view (its sectioned tables). */
public class CustListView extends ListView {
    public CustListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
