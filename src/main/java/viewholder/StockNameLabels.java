package viewholder;

import android.widget.TextView;

/** The code, name and market labels of a name box (StockNameView). */
public final class StockNameLabels {
    public TextView codeLabel, nameLabel, marketLabel;
}
