package handlers;

import android.view.View;

/**
 * The root activity's click listeners by kind. Kind 2: the slide menu takes the taps on it, so
 * they do not reach the screen under the drawer.
 */
public final class RootClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public RootClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
    }
}
