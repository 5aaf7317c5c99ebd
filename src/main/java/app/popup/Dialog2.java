package app.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A popup dialog placed either below its anchor view (anchorMode or position 2) or at a set
 * position in dp from the screen's top left; its content fades in over the animation time.
 */
public class Dialog2 extends Dialog {
    public static final int BELOW_ANCHOR = 2;

    public View anchor;
    public ViewGroup anchorView;
    public int anchorMode, position;
    private int xDp, yDp, fadeMs;
    private View content;

    public Dialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The content fades in over durationMs when shown; style 0 is the only one. */
    public final void setAnimation(int style, int durationMs) {
        fadeMs = durationMs;
    }

    /** Anchors the popup below the view, which shows the given background (0 keeps its own). */
    public final void setAnchor(View view, int backgroundId) {
        anchor = view;
        anchorMode = BELOW_ANCHOR;
        if (view != null && backgroundId != 0) view.setBackgroundResource(backgroundId);
    }

    public final void setPosition(int xDp, int yDp) {
        this.xDp = xDp;
        this.yDp = yDp;
    }

    @Override
    public void setContentView(View view) {
        content = view;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        super.setContentView(view);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            View a = anchor != null ? anchor : anchorView;
            float density = getContext().getResources().getDisplayMetrics().density;
            if (a != null && (anchorMode == BELOW_ANCHOR || position == BELOW_ANCHOR)) {
                int[] at = new int[2];
                a.getLocationOnScreen(at);
                lp.x = at[0];
                lp.y = at[1] + a.getHeight();
            } else {
                lp.x = (int) (xDp * density);
                lp.y = (int) (yDp * density);
            }
            window.setAttributes(lp);
        }
        super.show();
        if (content != null && fadeMs > 0) {
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(fadeMs).start();
        }
    }
}
