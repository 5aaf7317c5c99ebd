package app.orders.history;

import android.view.View;
import android.widget.TextView;

/** The views of a screen with a chart: the chart image, its web view and progress, the preview, the tabs and the toolbar button. */
public final class TradeHistoryViews {
    public View previewImage, closeButton, webView, progressView, chartImage, toolbarButton;
    public TextView firstTab, secondTab, thirdTab, fourthTab, fifthTab;
}
