package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A vertical scroller of one content view. */
public class VScrollView extends ScrollView {
    public VScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
