/*
 * A LinearLayout subclass that only has the XML-attribute constructor, so it can be inflated from
 * layouts but not built in code alone.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The app's linear layout. */
public class CustLinearLayout extends LinearLayout {
    public CustLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
