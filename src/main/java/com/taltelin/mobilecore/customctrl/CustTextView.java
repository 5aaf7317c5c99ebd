/*
 * A TextView subclass that only has the XML-attribute constructor and adds no behaviour of its
 * own.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's text view. */
public class CustTextView extends TextView {
    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
