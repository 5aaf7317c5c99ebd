package app.order.amend;

import android.view.View;
import android.widget.TextView;

/** The views of the cancel order screen; and of the chart settings panel: captions, chart type buttons, period buttons, indicator rows. */
public final class CancelOrderViews {
    public TextView titleLabel, chartTypeCaption, dataRangeCaption, smaCaption, rsiCaption, sma1Label, sma2Label, sma3Label, rsiLabel;
    public TextView oneMonthButton, twoMonthButton, threeMonthButton, sixMonthButton, oneYearButton;
    public View lineButton, barButton, stickButton, ma1ColorView, ma2ColorView, ma3ColorView, rsiColorView, shadowView, contentLayout;
    public TextView lblTitle, lblCapOrn, lblOrderName, lblName, lblSymbol, lblExchg, lblCapStatus, lblValStatus,
            lblCapOrderType, lblValOrderType, lblCapValidity, lblValValidity, lblCapPrice1, lblValPrice1,
            lblCapPrice2, lblValPrice2, lblCapPrice3, lblValPrice3, lblCapQty, lblValQty;
    public View imgTitleTop, viewTitle, btnBack, btnConfirm, detailView;

    /** Layout 0 is the only one. */
    public CancelOrderViews(int layout) {
    }

    public CancelOrderViews() {
    }
}
