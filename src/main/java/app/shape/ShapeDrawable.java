package app.shape;

import android.graphics.drawable.Drawable;

/** A drawable whose shape follows its state; dirty asks for the path to be built again. */
public abstract class ShapeDrawable extends Drawable {
    public final ShapeState state = new ShapeState();
    public boolean dirty;
}
