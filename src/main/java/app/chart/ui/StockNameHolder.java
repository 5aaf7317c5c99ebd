/*
 * Plain holder of five view references for one stock name row, with no logic of its own.
 */
package app.chart.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class StockNameHolder
{
    public LinearLayout rootLayout;
    public TextView codeText;
    public TextView nameText;
    public TextView marketText;
    public TextView extraText;
}
