/*
 * Groups the six text views of one execution row, which ExecRowHolder fills in its constructor.
 */
package app.tortavo;

import android.widget.TextView;

public final class RowLabels
{
    public TextView matchId;
    public TextView qty;
    public TextView price;
    public TextView brokerId;
    public TextView date;
    public TextView time;
}
