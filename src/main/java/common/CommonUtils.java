/*
 * Static view helpers: emptiness checks go to StringUtils, image buttons and backgrounds get
 * per-state StateListDrawables, and padding is set on top and bottom only.
 */
package common;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;

import util.StringUtils;

/** Small view helpers of the portfolio screen. */
public final class CommonUtils {
    public static boolean isNullOrEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    /** The button's images for normal, pressed and disabled. */
    public static void setButtonImages(ImageButton button, int normal, int pressed, int disabled) {
        // A null button is ignored rather than failing.
        if (button == null) {
            return;
        }
        StateListDrawable states = new StateListDrawable();
        // Order matters because the first matching state wins: disabled comes before pressed, and
        // the empty state set added last matches anything left.
        states.addState(new int[] {-android.R.attr.state_enabled}, button.getContext().getDrawable(disabled));
        states.addState(new int[] {android.R.attr.state_pressed}, button.getContext().getDrawable(pressed));
        states.addState(new int[0], button.getContext().getDrawable(normal));
        button.setImageDrawable(states);
    }

    /** The view's background colour in a state: 2 pressed, 3 selected (the tab shown). */
    public static void setStateColor(View view, int color, int state) {
        // An existing StateListDrawable background is reused, so calls for pressed and selected
        // add to one drawable; any other background is replaced, and any state other than 2
        // becomes selected.
        StateListDrawable states = view.getBackground() instanceof StateListDrawable ? (StateListDrawable) view.getBackground() : new StateListDrawable();
        states.addState(new int[] {state == 2 ? android.R.attr.state_pressed : android.R.attr.state_selected}, new ColorDrawable(color));
        view.setBackground(states);
    }

    public static void setVerticalPadding(View view, int padding) {
        view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), padding);
    }
}
