/*
 * Handles taps in a chart settings panel and picks its branch from the descriptor fixed at
 * construction. For chart type and time period taps, it matches the tapped view against buttons in
 * the shared MarketLocation's views and stores the new choice in the MarketLocation. It passes
 * that choice on to the ChartFragment only when the fragment holds a different value, then
 * refreshes the button states. Any other descriptor opens the fragment's indicator popup next to
 * the tapped view, building that popup on first use.
 */
package app.chart.ui;

import android.view.View;

import app.order.amend.CancelOrderViews;
import app.ui.update.ChartFragment;
import placement.PopupPlacement;
import popup.ValuePopupView;

// Responds to taps on chart type, time period and indicator buttons.
public final class ChartOptionClickListener implements View.OnClickListener
{
    /**
     * Shared state that every tap reads and writes: the current period and chart type, the button
     * views and the chart fragment.
     */
    public final MarketLocation holder;
    public final int descriptor; // 0 = chart type, 1 = time period, otherwise indicator popup

    public ChartOptionClickListener(MarketLocation loc, int type)
    {
        holder = loc;
        descriptor = type;
    }

    @Override
    public void onClick(View view)
    {
        switch (descriptor)
        {
            case 1: // time period selection
            {
                if (view == null) return;

                TimePeriod prevPeriod = holder.timePeriod;
                // Starts equal to the current period, so a view matching none of the five buttons
                // means no change.
                TimePeriod newPeriod = prevPeriod;
                CancelOrderViews views = holder.views;
                if (view == views.oneMonthButton) // 1M
                {
                    newPeriod = TimePeriod.OneMonth;
                } else if (view == views.twoMonthButton) // 2M
                {
                    newPeriod = TimePeriod.TwoMonth;
                } else if (view == views.threeMonthButton) // 3M
                {
                    newPeriod = TimePeriod.ThreeMonth;
                } else if (view == views.sixMonthButton) // 6M
                {
                    newPeriod = TimePeriod.SixMonth;
                } else if (view == views.oneYearButton) // 1Y
                {
                    newPeriod = TimePeriod.OneYear;
                }

                // Only a real change touches the chart, and the fragment check below avoids a
                // second reset when the fragment already shows the new period.
                if (!prevPeriod.equals(newPeriod))
                {
                    holder.timePeriod = newPeriod;
                    ChartFragment chartFragment = holder.chartFragment;
                    if (chartFragment != null)
                    {
                        if (!chartFragment.timePeriod.equals(newPeriod))
                        {
                            // The field is set before resetChart and applyTimePeriod, so both
                            // calls run with the new period already in place.
                            chartFragment.timePeriod = newPeriod;
                            chartFragment.resetChart();
                            chartFragment.applyTimePeriod();
                        }
                    }
                }
                // Runs even when nothing changed, so after any tap the period buttons reflect
                // holder.timePeriod.
                holder.updatePeriodButtons();
                break;
            }
            default: // indicator popup
            {
                if (holder.chartFragment != null)
                {
                    // The popup is created once and kept on the fragment; later taps reuse it and
                    // only reset its value, mode and code.
                    if (holder.chartFragment.indicatorPopup == null)
                    {
                        holder.chartFragment.indicatorPopup = new ValuePopupView(holder.chartFragment.hostActivity);
                        holder.chartFragment.indicatorPopup.listener = holder.chartFragment;
                    }
                    // The indicator code comes from the tapped view's tag, which must be a String
                    // or the cast throws ClassCastException.
                    String code = (String) view.getTag();
                    holder.chartFragment.indicatorPopup.setValue(0);
                    holder.chartFragment.indicatorPopup.mode = 1;
                    holder.chartFragment.indicatorPopup.code = code;
                    holder.chartFragment.indicatorPopup.refresh();
                    // Placed to the right of the tapped view, with the fixed sizes 360 and 350.
                    holder.chartFragment.showPopup(holder.chartFragment.indicatorPopup, view, 360, 350, PopupPlacement.Right, false);
                }
                break;
            }
            case 0: // chart type selection
            {
                if (view == null) return;

                ChartType prevType = holder.chartType;
                ChartType newType = prevType;
                CancelOrderViews views = holder.views;
                if (view == views.barButton)
                {
                    newType = ChartType.Bar;
                } else if (view == views.lineButton)
                {
                    newType = ChartType.Line;
                } else if (view == views.stickButton)
                {
                    newType = ChartType.Stick;
                }

                // Same flow as the period branch: an unmatched view keeps prevType, and the
                // fragment is reset only if its own chart type differs from the new one.
                if (!prevType.equals(newType))
                {
                    holder.chartType = newType;
                    ChartFragment chartFragment = holder.chartFragment;
                    if (chartFragment != null)
                    {
                        if (!chartFragment.chartType.equals(newType))
                        {
                            chartFragment.chartType = newType;
                            chartFragment.resetChart();
                            chartFragment.applyChartType();
                        }
                    }
                }
                // Always refreshed, even when the chart type did not change.
                holder.updateChartTypeButtons();
                break;
            }
        }
    }
}
