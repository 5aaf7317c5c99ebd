package headers;

import android.view.View;
import android.widget.TextView;

/** The captions of the trade history's table header, and its separator. */
public final class HeaderViewSet {
    public TextView nameLabel, priceLabel, timeLabel, statusLabel;
    public View separator;
}
