// Stand-in for DrawerLayout.LayoutParams: whether the drawer peeks from its edge.
package navdrawer;

import android.view.ViewGroup;

public class DrawerLayoutParams extends ViewGroup.LayoutParams {
    public boolean peeking;

    public DrawerLayoutParams(int width, int height) {
        super(width, height);
    }
}
