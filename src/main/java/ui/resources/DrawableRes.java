package ui.resources;

import app.R;

// Drawable resource ids referenced by the code
public abstract class DrawableRes {
    public static final int transparent = R.drawable.ic_transparent;
}
