// Stand-in for androidx DrawerLayout: the first child is the content, a child with a start or end
// layout_gravity is a drawer that is shown only while open. Minified names as the app calls them:
// m(view) opens a drawer, b(view) closes it, c(animate) closes all, static k(view) tells whether
// a drawer is open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(GONE);
        }
    }

    private static boolean isDrawer(View child) {
        if (!(child.getLayoutParams() instanceof LayoutParams)) {
            return false;
        }
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity != -1 && (Gravity.getAbsoluteGravity(gravity, LAYOUT_DIRECTION_LTR)
                & Gravity.HORIZONTAL_GRAVITY_MASK) != 0;
    }

    public void setDrawerLockMode(int mode) {
        lockMode = mode;
        if (mode == LOCK_MODE_LOCKED_CLOSED) {
            c(false);
        }
    }

    /** Opens the drawer. */
    public void m(View drawer) {
        drawer.setVisibility(VISIBLE);
    }

    /** Closes the drawer. */
    public void b(View drawer) {
        drawer.setVisibility(GONE);
    }

    /** Closes every drawer. */
    public void c(boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i))) {
                b(getChildAt(i));
            }
        }
    }

    /** True when the view is a drawer that is open. */
    public static boolean k(View drawer) {
        return drawer != null && isDrawer(drawer) && drawer.getVisibility() == VISIBLE;
    }

    /** Whether the children were sent a cancel since the last peek. */
    public boolean w;

    /** The drawer at an edge (3 left, 5 right), or null. */
    public View d(int edge) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && (Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity,
                    LAYOUT_DIRECTION_LTR) & Gravity.HORIZONTAL_GRAVITY_MASK) == edge) {
                return child;
            }
        }
        return null;
    }

    /** The lock mode of a drawer. */
    public int g(View drawer) {
        return lockMode;
    }
}
