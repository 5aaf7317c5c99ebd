// Stand-in for androidx ViewDragHelper: the edge size and the slide of a view to a place.
package navdrawer;

import android.view.View;

public class DragHelper {
    public int edgeSize;

    public boolean smoothSlideViewTo(View child, int left, int top) {
        child.offsetLeftAndRight(left - child.getLeft());
        child.offsetTopAndBottom(top - child.getTop());
        return false;
    }
}
