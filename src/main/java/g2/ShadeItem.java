package g2;

import android.graphics.drawable.GradientDrawable;

/** A button state's background: a fill colour at an alpha, with a 1 px stroke. */
public class ShadeItem extends GradientDrawable {
    public ShadeItem(int fillColor, float fillAlpha, int strokeColor) {
        setColor(fillColor);
        setAlpha((int) (fillAlpha * 255));
        setStroke(1, strokeColor);
    }
}
