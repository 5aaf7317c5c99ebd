// Stand-in for material's TextInputLayout under its minified members: i the frame around the
// input, A0 the floating hint's helper, whose k(fraction) sets how far the hint is expanded.
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TextInputLayout extends LinearLayout {
    public final FrameLayout i;
    public final Hint A0 = new Hint();

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        i = new FrameLayout(context);
        addView(i);
    }

    public final class Hint {
        public float expansion = 1f;

        public void k(float fraction) {
            expansion = fraction;
            invalidate();
        }
    }
}
