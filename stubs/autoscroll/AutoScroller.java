// Stand-in for androidx's list auto-scroll helper (AutoScrollHelper/ListViewAutoScrollHelper):
// the state its scroll step reads.
package autoscroll;

import android.view.View;
import android.widget.ListView;

public abstract class AutoScroller {
    public boolean animating, needsReset, needsCancel;
    public final ScrollAnimator scroller = new ScrollAnimator();
    public View touchTarget;
    public ListView listView;

    public abstract boolean shouldAnimate();
}
