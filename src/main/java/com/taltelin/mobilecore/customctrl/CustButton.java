package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's button, with the colours of its enabled and disabled text. */
public class CustButton extends Button {
    public CustButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int enabled, int disabled) {
        setTextColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}}, new int[] {disabled, enabled}));
    }

    /** The button's colours while it is off: its background (the theme's) and its text. */
    public void setDisabledColors(int background, int text) {
        setTextColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}}, new int[] {text, getTextColors().getDefaultColor()}));
    }
}
