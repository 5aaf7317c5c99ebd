package app.row;

import android.view.View;
import android.widget.TextView;

/** A header row's background, divider, title and subtitle. */
public final class HeaderRowViews {
    public View background, divider;
    public TextView titleText, subtitleText;
}
