package widgets;

import android.widget.RelativeLayout;

/** The broker queue's content: the layout that holds its cells. */
public final class QueueRefs {
    public RelativeLayout root;
}
