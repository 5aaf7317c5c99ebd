/*
 * Builds a stock name block by inflating its layout into itself and keeping the code, name and
 * market labels in a StockNameLabels object.
 */
package app.chart.ui;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.resources.LayoutRes;
import ui.resources.ViewIds;
import viewholder.StockNameLabels;

public final class StockNameView extends RelativeLayout
{
    public final StockNameLabels labels;

    public StockNameView(Activity activity)
    {
        super(activity);

        labels = new StockNameLabels();

        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // children just added.
        View view = inflater.inflate(LayoutRes.uc_stock_name_view, this, true);

        labels.codeLabel = (TextView)view.findViewById(ViewIds.lblCap_Code);
        labels.nameLabel = (TextView)view.findViewById(ViewIds.lblVal_Name);
        // changeLabel and marketLabel point to the same TextView, so text set through either one
        // replaces the other.
        labels.changeLabel = labels.marketLabel = (TextView)view.findViewById(ViewIds.lblVal_Market);
    }
}
