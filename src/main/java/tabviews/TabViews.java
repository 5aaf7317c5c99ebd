package tabviews;

import android.view.View;

/** Two tabs and the second tab's indicator. */
public final class TabViews {
    public View firstTab, secondTab, secondTabIndicator;
}
