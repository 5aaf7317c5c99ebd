/*
 * Restyles a chart settings panel held by a MarketLocation and is run as a Runnable. With
 * descriptor 0 it sets the title and section captions from string resources. With any other
 * descriptor it applies theme colors and drawables looked up through UiUtils to the panel
 * background, section captions, chart type image buttons, period buttons, and the moving average
 * and RSI color swatches. It changes only views and keeps no state of its own, so running it again
 * simply reapplies the same values.
 */
package app.chart.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.format.UiUtils;
import app.order.amend.CancelOrderViews;
import ui.resources.ColorRes;
import ui.resources.StringRes;

// Applies labels or theme colors to the chart settings panel views.
public final class ChartSettingsRefreshTask
        implements Runnable {
    /**
     * Supplies the views; they must already exist, since run dereferences holder.views directly.
     */
    public final MarketLocation holder;
    public final int descriptor; // 0 = labels, otherwise colors

    public ChartSettingsRefreshTask(MarketLocation loc, int type) {
        holder = loc;
        descriptor = type;
    }

    @Override
    public void run() {
        // Descriptor 0 picks labels, and every other value, not just 1, falls to the color branch.
        switch (descriptor) {
            // Text only; colors come from the other branch, so a fully styled panel needs one task
            // of each kind.
            case 0: {
                CancelOrderViews views = holder.views;
                views.titleLabel.setText(StringRes.LBL_CHART_SETTING);
                views.chartTypeCaption.setText(StringRes.LBL_CHART_TYPE);
                views.dataRangeCaption.setText(StringRes.LBL_DATA_RANGE);
                views.smaCaption.setText(StringRes.LBL_SMA);
                views.rsiCaption.setText(StringRes.LBL_RSI);
                break;
            }
            default: {
                CancelOrderViews views = holder.views;

                // The casts below require contentLayout to be a RelativeLayout and the line, bar
                // and stick buttons to be ImageViews; otherwise run throws ClassCastException.
                views.shadowView.setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_SHADOW_RIGHT_DOWN));
                ((RelativeLayout) views.contentLayout).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_DROPDOWN_ITEM));
                views.titleLabel.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                // Below, the line, bar and stick buttons take the left, center and right rounded
                // backgrounds in that order, so the three read as one grouped control. Each gets 3
                // pixels of top and bottom padding and FIT_CENTER scaling, so its icon is scaled
                // to fit inside the button while keeping its aspect ratio.
                views.chartTypeCaption.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.chartTypeCaption).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_SUBTITLE));
                ((ImageView) views.lineButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_LEFT));
                ((ImageView) views.lineButton).setImageResource(UiUtils.getThemeDrawable(ColorRes.DRAW_BTN_CHART_LINE));
                ((ImageView) views.lineButton).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((ImageView) views.lineButton).setPadding(0, 3, 0, 3);
                ((ImageView) views.barButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_CENTER));
                ((ImageView) views.barButton).setImageResource(UiUtils.getThemeDrawable(ColorRes.DRAW_BTN_CHART_BAR));
                ((ImageView) views.barButton).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((ImageView) views.barButton).setPadding(0, 3, 0, 3);
                ((ImageView) views.stickButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_RIGHT));
                ((ImageView) views.stickButton).setImageResource(UiUtils.getThemeDrawable(ColorRes.DRAW_BTN_CHART_STICK));
                ((ImageView) views.stickButton).setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((ImageView) views.stickButton).setPadding(0, 3, 0, 3);
                // The data range caption uses the same caption text color on the shared subtitle
                // background as the other section headers.
                views.dataRangeCaption.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.dataRangeCaption).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_SUBTITLE));
                // 1M takes the left-rounded background, 2M through 6M the center one and 1Y the
                // right one, matching the grouping of the chart type buttons.
                views.oneMonthButton.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.oneMonthButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_LEFT));
                (views.twoMonthButton).setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.twoMonthButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_CENTER));
                (views.threeMonthButton).setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.threeMonthButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_CENTER));
                (views.sixMonthButton).setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.sixMonthButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_CENTER));
                (views.oneYearButton).setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.oneYearButton).setBackgroundResource(UiUtils.getThemeDrawable(ColorRes.DRAW_ROUNDED_GROUP_BTN_RIGHT));
                views.smaCaption.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.smaCaption).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_SUBTITLE));
                // The three SMA labels share the caption color, while each swatch beside them gets
                // its own MA1, MA2 or MA3 theme color.
                views.sma1Label.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                views.sma2Label.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                views.sma3Label.setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                views.ma1ColorView.setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_MA1));
                (views.ma2ColorView).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_MA2));
                (views.ma3ColorView).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_MA3));
                (views.rsiCaption).setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.rsiCaption).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_SUBTITLE));
                (views.rsiLabel).setTextColor(UiUtils.getThemeColor(ColorRes.FGCOLOR_TEXT_CAP));
                (views.rsiColorView).setBackgroundColor(UiUtils.getThemeColor(ColorRes.BGCOLOR_CHART_SETTING_RSI));
                // The RSI section follows the same pattern: a caption header, a label in caption
                // color and a swatch with its own RSI theme color.
                break;
            }
        }
    }
}
