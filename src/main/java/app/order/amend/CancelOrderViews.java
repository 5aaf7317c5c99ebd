package app.order.amend;

import android.view.View;
import android.widget.TextView;

/** The views of the chart settings panel: captions, chart type buttons, period buttons, indicator rows. */
public final class CancelOrderViews {
    public TextView titleLabel, chartTypeCaption, dataRangeCaption, smaCaption, rsiCaption, sma1Label, sma2Label, sma3Label, rsiLabel;
    public TextView oneMonthButton, twoMonthButton, threeMonthButton, sixMonthButton, oneYearButton;
    public View lineButton, barButton, stickButton, ma1ColorView, ma2ColorView, ma3ColorView, rsiColorView, shadowView, contentLayout;
}
