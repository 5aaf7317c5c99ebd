package messages;

/** What the root screen shows: the fragment. */
public final class ViewParams {
    public androidx.fragment.app.v_2 fragment;
}
