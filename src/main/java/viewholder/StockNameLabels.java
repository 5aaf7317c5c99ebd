package viewholder;

import android.widget.TextView;

/** The code, name and market labels of a name box (StockNameView). */
public final class StockNameLabels {
    public TextView codeLabel, nameLabel, marketLabel;
    /** The market label under the name the order list's rows read. */
    public TextView changeLabel;
}
