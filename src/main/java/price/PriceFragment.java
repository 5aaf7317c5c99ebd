package price;

import android.widget.ImageButton;

import base.BaseFragment;

/** A price screen whose refresh button AnimationEndListener (action 1) shows or hides. */
public class PriceFragment extends BaseFragment {
    public static final class Views {
        public ImageButton refreshButton;
    }

    public final Views views = new Views();
}
