package viewholder;

import android.widget.TextView;

/** The labels of a StockNameView: the code, the name and the market. */
public final class StockNameLabels {
    public TextView codeLabel, nameLabel, marketLabel;
}
