package widget;

import android.content.Context;
import android.view.View;

/** A view whose drawable state change waits in pendingState until it is applied. */
public class DrawableStateView extends View {
    public Object pendingState;

    public DrawableStateView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
