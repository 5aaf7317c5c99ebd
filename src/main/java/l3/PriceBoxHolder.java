package l3;

import android.widget.RelativeLayout;
import android.widget.TextView;

/** The price box's views: name, price, net and percent change, background. */
public final class PriceBoxHolder {
    public TextView nameLabel, priceLabel, netChgLabel, pctChgLabel;
    public RelativeLayout background;
}
