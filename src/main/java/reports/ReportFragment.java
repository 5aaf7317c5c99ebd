package reports;

import android.widget.ImageButton;

import base.BaseFragment;

/** A report screen whose export button AnimationEndListener (action 4) shows or hides. */
public class ReportFragment extends BaseFragment {
    public static final class Views {
        public ImageButton exportButton;
    }

    public final Views views = new Views();
}
