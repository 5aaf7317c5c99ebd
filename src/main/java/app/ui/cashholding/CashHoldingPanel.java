package app.ui.cashholding;

import android.view.View;

import base.BaseFragment;

/**
 * The cash holding panel: AnimationEndListener (action 3) shows or hides its action button,
 * LayoutAnimListener 3 animates the width of layout.bar.
 */
public class CashHoldingPanel extends BaseFragment {
    public static final class Views {
        public View actionButton;
    }

    public final Views views = new Views();
    public final Layout layout = new Layout();

    public static final class Layout {
        public View bar;
    }
}
