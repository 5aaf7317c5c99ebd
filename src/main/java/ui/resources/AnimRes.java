/*
 * Constants for the app's generated slide animation ids, so code can use them without importing R.
 */
package ui.resources;

import app.R;

// AnimRes
public abstract class AnimRes {
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
}
