package app.ui;

import android.graphics.drawable.Drawable;

/** A drawable that animates itself; animate(true) moves it on a step. */
public abstract class AnimatedDrawable extends Drawable {
    public abstract void animate(boolean running);
}
