package app.ui.cashholding;

import android.view.View;

import base.BaseFragment;

/** The cash holding panel, whose action button AnimationEndListener (action 3) shows or hides. */
public class CashHoldingPanel extends BaseFragment {
    public static final class Views {
        public View actionButton;
    }

    public final Views views = new Views();
}
