package ui.resources;

import app.R;

// Utility class storing Android View IDs referenced by the code
public abstract class ViewIds {
    /**
     * Compile-time constant, so callers inline the value instead of reading this field.
     */
    public static final int view_tree_lifecycle_owner = 2131298991;
    public static final int btnNext = R.id.btnNext;
    public static final int btnSkip = R.id.btnSkip;
    public static final int viewIndicator = R.id.viewIndicator;
    public static final int viewOverlay = R.id.viewOverlay;
    public static final int viewPager = R.id.viewPager;
}
