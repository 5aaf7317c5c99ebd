package tabrows;

import tabviews.TabViews;

/** A row with two tabs. */
public class TabHolder {
    public final TabViews views = new TabViews();
}
