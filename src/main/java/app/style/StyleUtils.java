/*
 * Keeps a per-view record of corner radius, border and pressed and normal colours, and rebuilds
 * the view's background after every setter as a state list of rounded shapes. Each setter goes
 * through styleOf, which creates the record on first use, so apply always finds one. Until a
 * colour is set, apply leaves the existing background untouched.
 */
package app.style;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * Rounded state backgrounds for views. A view keeps its corner radius and its colour per state;
 * every change rebuilds its background.
 */
public final class StyleUtils {
    /** Kinds of setStateBackground: the pressed colour, the normal colour, or every state. */
    private static final int STATE_PRESSED = 1;
    private static final int STATE_NORMAL = 2;
    private static final int STATE_ALL = 4;

    private static final class Style {
        float radius;
        Integer pressed;
        Integer normal;
        int borderWidth;
        int borderColor;
    }

    /**
     * Weak keys let a view's record go once nothing else holds the view.
     */
    private static final WeakHashMap<View, Style> styles = new WeakHashMap<>();

    private static Style styleOf(View view) {
        Style style = styles.get(view);
        if (style == null) {
            style = new Style();
            styles.put(view, style);
        }
        return style;
    }

    public static void setCornerRadius(View view, int radius) {
        styleOf(view).radius = radius;
        apply(view);
    }

    /**
     * Any kind other than 1 or 2, not only STATE_ALL, sets both colours; for example kind 4 with
     * red makes pressed and normal red.
     */
    public static void setStateBackground(View view, int color, int kind) {
        Style style = styleOf(view);
        if (kind == STATE_PRESSED) {
            style.pressed = color;
        } else if (kind == STATE_NORMAL) {
            style.normal = color;
        } else {
            style.pressed = color;
            style.normal = color;
        }
        apply(view);
    }

    private static void apply(View view) {
        Style style = styles.get(view);
        if (style.normal == null && style.pressed == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        if (style.pressed != null) {
            // Pressed is added before the empty wildcard state because a state list uses the first
            // entry that matches; the other way round, the normal shape would also win while
            // pressed.
            states.addState(new int[] {android.R.attr.state_pressed}, shape(style.pressed, style));
        }
        if (style.normal != null) {
            states.addState(new int[0], shape(style.normal, style));
        }
        view.setBackground(states);
    }

    private static GradientDrawable shape(int color, Style style) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(style.radius);
        // Radius and border are shared by both colours' shapes; a width of 0 or less draws no
        // stroke.
        if (style.borderWidth > 0) {
            shape.setStroke(style.borderWidth, style.borderColor);
        }
        return shape;
    }

    public static void setBorder(View view, int width, int color) {
        Style style = styleOf(view);
        style.borderWidth = width;
        style.borderColor = color;
        apply(view);
    }

    /** Puts an image of the size given at a side of the text: 0 left, 1 top, 2 right, 3 bottom. */
    public static void setCompoundDrawable(TextView view, int width, int height, int resId, int side) {
        if (view == null) {
            return;
        }
        Drawable image = view.getContext().getDrawable(resId);
        // Bounds are needed because setCompoundDrawables draws with the drawable's own bounds; a
        // side outside 0 to 3 clears all four images.
        image.setBounds(0, 0, width, height);
        view.setCompoundDrawables(side == 0 ? image : null, side == 1 ? image : null,
                side == 2 ? image : null, side == 3 ? image : null);
    }
}
