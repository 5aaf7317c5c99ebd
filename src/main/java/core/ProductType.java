package core;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A cell border style of the info grids: its kind (1 left-top, 2 middle, 3 left-middle,
 * 4 right-bottom, 5 bottom), the line and fill colours and the layout style.
 */
public class ProductType {
    public final int kind, lineColor, fillColor, layoutStyle;

    public ProductType(int kind, int lineColor, int fillColor, int layoutStyle) {
        this.kind = kind;
        this.lineColor = lineColor;
        this.fillColor = fillColor;
        this.layoutStyle = layoutStyle;
    }

    /** A cell background drawn with a one-pixel line of the line colour. */
    public Drawable drawable() {
        GradientDrawable cell = new GradientDrawable();
        cell.setColor(0);
        cell.setStroke(1, lineColor);
        return cell;
    }
}
