/*
 * Copies the generated font-size dimension ids into constants. Each value is a resource id, not a
 * size, so callers still resolve it through Resources to get pixels.
 */
package ui.resources;

import app.R;

// Dimension resource ids referenced by the code
public abstract class DimenRes {
    public static final int fontsize_large = R.dimen.fontsize_large;
    public static final int fontsize_medium = R.dimen.fontsize_medium;
    public static final int fontsize_xx_large = R.dimen.fontsize_xx_large;
    public static final int fontsize_x_large = R.dimen.fontsize_x_large;
    public static final int fontsize_x_small = R.dimen.fontsize_x_small;
    public static final int fontsize_small = R.dimen.fontsize_small;
    public static final int fontsize_xx_small = R.dimen.fontsize_xx_small;
}
