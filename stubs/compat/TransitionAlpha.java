// Stand-in for the transition library's view alpha helper.
package compat;

import android.view.View;

public final class TransitionAlpha {
    public static float get(View view) {
        return view.getAlpha();
    }

    public static void set(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
