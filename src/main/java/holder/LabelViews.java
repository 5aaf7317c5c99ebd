package holder;

import android.view.View;
import android.widget.TextView;

/** A table header's labels: the name, the price and the other column, and its separator. */
public final class LabelViews {
    public TextView nameLabel, priceLabel, otherLabel;
    public View separator;
}
