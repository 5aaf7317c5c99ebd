package app.graphics;

import android.graphics.drawable.Drawable;

/** A drawable item drawn at a scale, with an overshoot and an alpha factor. */
public abstract class ScaleItem extends Drawable {
    public float overshoot, scaleX = 1f, scaleY = 1f, alphaFactor = 1f;
}
