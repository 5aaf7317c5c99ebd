package app.stock.ui;

import android.view.View;

import base.BaseFragment;

/**
 * A holding's stock panel: AnimationEndListener (action 2) shows or hides its sort button,
 * LayoutAnimListener 2 animates the height of layout.container.
 */
public class StockPanel extends BaseFragment {
    public static final class Views {
        public View sortButton;
    }

    public final Views views = new Views();
    public final Layout layout = new Layout();

    public static final class Layout {
        public View container;
    }
}
