/*
 * Inflates the chart settings layout into this panel, keeps every child in views, and holds its
 * own copy of the chart type, data range and indicator periods. A ChartOptionClickListener is set
 * on the type buttons, the range buttons and the indicator rows. The setters only store values;
 * refresh draws them, so callers set the fields first and then call refresh. The constructor runs
 * ChartSettingsRefreshTask 0 and 1 once, after every view is found.
 */
package app.chart.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import app.order.amend.CancelOrderViews;
import app.ui.update.ChartFragment;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/**
 * The chart settings panel: the chart type (line, bar, stick), the data range (1M to 1Y) and the
 * indicator periods, a copy of the chart's own settings that its buttons change.
 */
public final class MarketLocation extends LinearLayout {
    public final CancelOrderViews views = new CancelOrderViews();
    public ChartFragment chartFragment;
    public ChartType chartType = ChartType.Line;
    public TimePeriod timePeriod = TimePeriod.OneMonth;
    public int rsiPeriod, fastMa, slowMa, signalMa;

    public MarketLocation(Activity activity) {
        super(activity);
        // With attachToRoot true, the layout becomes this panel's child and is returned as the
        // view searched below; every reference must be set before the listeners and refresh tasks
        // use them.
        View view = LayoutInflater.from(activity).inflate(LayoutRes.chart_settings_view, this, true);
        views.titleLabel = view.findViewById(ViewIds.lbl_Title);
        views.chartTypeCaption = view.findViewById(ViewIds.lblCap_ChartType);
        views.dataRangeCaption = view.findViewById(ViewIds.lblCap_DataRange);
        views.smaCaption = view.findViewById(ViewIds.lblCap_SMA);
        views.rsiCaption = view.findViewById(ViewIds.lblCap_RSI);
        views.lineButton = view.findViewById(ViewIds.btn_Line);
        views.barButton = view.findViewById(ViewIds.btn_Bar);
        views.stickButton = view.findViewById(ViewIds.btn_Stick);
        views.oneMonthButton = view.findViewById(ViewIds.btn_1M);
        views.twoMonthButton = view.findViewById(ViewIds.btn_2M);
        views.threeMonthButton = view.findViewById(ViewIds.btn_3M);
        views.sixMonthButton = view.findViewById(ViewIds.btn_6M);
        views.oneYearButton = view.findViewById(ViewIds.btn_1Y);
        views.sma1Label = view.findViewById(ViewIds.lbl_SMA1);
        views.sma2Label = view.findViewById(ViewIds.lbl_SMA2);
        views.sma3Label = view.findViewById(ViewIds.lbl_SMA3);
        views.rsiLabel = view.findViewById(ViewIds.lbl_RSI);
        views.ma1ColorView = view.findViewById(ViewIds.view_MA1);
        views.ma2ColorView = view.findViewById(ViewIds.view_MA2);
        views.ma3ColorView = view.findViewById(ViewIds.view_MA3);
        views.rsiColorView = view.findViewById(ViewIds.view_RSI);
        views.shadowView = view.findViewById(ViewIds.view_Shadow);
        views.contentLayout = view.findViewById(ViewIds.view_Content);
        // The listener's second argument names the group a tap belongs to: 0 for chart type, 1 for
        // data range, 2 for the indicator rows.
        for (View button : new View[] {views.lineButton, views.barButton, views.stickButton}) {
            button.setOnClickListener(new ChartOptionClickListener(this, 0));
        }
        for (View button : new View[] {views.oneMonthButton, views.twoMonthButton, views.threeMonthButton, views.sixMonthButton, views.oneYearButton}) {
            button.setOnClickListener(new ChartOptionClickListener(this, 1));
        }
        for (View row : new View[] {views.sma1Label, views.sma2Label, views.sma3Label, views.rsiLabel}) {
            row.setOnClickListener(new ChartOptionClickListener(this, 2));
        }
        // Both refresh tasks run at once on the constructing thread rather than being posted, so
        // the panel is filled before the constructor returns.
        new ChartSettingsRefreshTask(this, 0).run();
        new ChartSettingsRefreshTask(this, 1).run();
    }

    /**
     * Stores the type without touching the buttons; updateChartTypeButtons or refresh must follow
     * for the change to show.
     */
    public void setType(ChartType type) {
        chartType = type;
    }

    /** The range of the days (a period's days), the period shown. */
    public void setDayRange(int days) {
        // Picks the period whose day count equals days; with no match timePeriod keeps its
        // previous value, and with several matches the last in declaration order wins.
        for (TimePeriod period : TimePeriod.values()) {
            if (period.days == days) timePeriod = period;
        }
    }

    public void setRSI(int period) {
        rsiPeriod = period;
    }

    /** Shows the settings: the chosen type and period marked, the indicator periods. */
    public void refresh() {
        // Each label shows its plain int after the prefix, so fastMa 10 gives "SMA 10" and an
        // unset period gives "SMA 0".
        updateChartTypeButtons();
        updatePeriodButtons();
        views.sma1Label.setText("SMA " + fastMa);
        views.sma2Label.setText("SMA " + slowMa);
        views.sma3Label.setText("SMA " + signalMa);
        views.rsiLabel.setText("RSI " + rsiPeriod);
    }

    public void updateChartTypeButtons() {
        // Each button is activated only when chartType equals its constant, so at most one of the
        // three shows as chosen.
        views.lineButton.setActivated(chartType == ChartType.Line);
        views.barButton.setActivated(chartType == ChartType.Bar);
        views.stickButton.setActivated(chartType == ChartType.Stick);
    }

    public void updatePeriodButtons() {
        // Button i pairs with TimePeriod.values()[i], so this array must list the buttons in the
        // enum's declaration order.
        TextView[] buttons = {views.oneMonthButton, views.twoMonthButton, views.threeMonthButton, views.sixMonthButton, views.oneYearButton};
        for (int i = 0; i < buttons.length; i++) {
            boolean on = TimePeriod.values()[i] == timePeriod;
            buttons[i].setActivated(on);
            // The chosen range's text takes the up colour and the others the caption colour, on
            // top of the activated state.
            buttons[i].setTextColor(UiUtils.getColor(on ? ColorRes.FGCOLOR_UP : ColorRes.FGCOLOR_TEXT_CAP));
        }
    }
}
