// Stand-in for DrawerLayout's edge peek step (ViewDragCallback's peek runnable): the drag helper,
// the edge (3 left, 5 right) and the drawer layout.
package navdrawer;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerEdgeTask {
    public DragHelper dragHelper;
    public int edge;
    public DrawerLayout drawer;
}
