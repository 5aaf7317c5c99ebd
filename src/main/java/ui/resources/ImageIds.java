package ui.resources;

import app.R;

// Image resource ids referenced by the code
public abstract class ImageIds {
    public static final int transparent = R.drawable.transparent;
}
