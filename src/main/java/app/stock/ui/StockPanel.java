package app.stock.ui;

import android.view.View;

import base.BaseFragment;

/** A holding's stock panel, whose sort button AnimationEndListener (action 2) shows or hides. */
public class StockPanel extends BaseFragment {
    public static final class Views {
        public View sortButton;
    }

    public final Views views = new Views();
}
