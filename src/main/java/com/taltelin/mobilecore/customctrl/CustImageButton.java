/*
 * A plain ImageButton subclass with the two framework constructors, one for code and one for XML
 * attributes, and no added behaviour.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The app's image button. */
public class CustImageButton extends ImageButton {
    public CustImageButton(Context context) {
        super(context);
    }

    public CustImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
