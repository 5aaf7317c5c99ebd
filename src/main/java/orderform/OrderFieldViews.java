package orderform;

import android.view.View;

/** An order field's views: its two buttons, its two labels and its input. */
public final class OrderFieldViews {
    public View primaryButton, secondaryButton, primaryLabel, secondaryLabel, input;
}
