/*
 * Updates the visibility of chart-screen views from one boolean, with action choosing the group.
 * Action 0 sets the preview image against the close button, 1 the progress view, 2 the web view,
 * and anything else the chart image and progress view. The values 0 and 4 are View.VISIBLE and
 * View.INVISIBLE. Each view is null-checked, so a view that does not exist yet is skipped.
 */
package app.ui.update;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.orders.history.TradeHistoryViews;

import com.taltelin.mobilecore.customctrl.CustWebView;

import ui.resources.ImageIds;

public final class VisibilityUpdater implements Runnable {
    public final int action;
    public final ChartFragment host;
    public final boolean visible;

    public VisibilityUpdater(ChartFragment host, boolean visible, int action) {
        this.action = action;
        this.host = host;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:
                {
                    TradeHistoryViews tradeHistoryViews_ = host.views;
                    ImageView imageView_ = (ImageView) tradeHistoryViews_.previewImage;
                    // The preview and the close button are opposites: visible shows the preview
                    // and hides the button.
                    if (imageView_ != null)
                        imageView_.setVisibility(visible ? 0 : 4);
                    ImageButton imageButton_ = (ImageButton) tradeHistoryViews_.closeButton;
                    if (imageButton_ != null)
                        imageButton_.setVisibility(visible ? 4 : 0);
                    break;
                }
            case 1:
                {
                    TradeHistoryViews tradeHistoryViews_ = host.views;
                    final CustWebView custWebView_ = (CustWebView) tradeHistoryViews_.webView;
                    // Content counts as already shown when a quote exists and either a chart
                    // bitmap is loaded or the web view is visible.
                    boolean flag_ = custWebView_ != null && custWebView_.getVisibility() == 0;
                    boolean show3rdParty_ = host.quote != null && (host.chartBitmap != null || flag_);
                    View progressView_ = tradeHistoryViews_.progressView;
                    if (progressView_ != null)
                        progressView_.setVisibility((!visible && !show3rdParty_) ? 0 : 4);
                    break;
                }
            case 2:
                {
                    CustWebView cw_ = (CustWebView) host.views.webView;
                    if (cw_ != null)
                        cw_.setVisibility(visible ? 0 : 4);
                    break;
                }
            default:
                {
                    TradeHistoryViews tradeHistoryViews_ = host.views;
                    ImageView imageView_ = (ImageView) tradeHistoryViews_.chartImage;
                    if (imageView_ != null) {
                        // Hiding swaps in a transparent image rather than only hiding the view, so
                        // the view no longer references the host's bitmap.
                        if (visible)
                            imageView_.setImageBitmap(host.chartBitmap);
                        else
                            imageView_.setImageResource(ImageIds.transparent);
                        ((ImageView) tradeHistoryViews_.chartImage).setVisibility(visible ? 0 : 4);
                    }
                    View progressView2_ = tradeHistoryViews_.progressView;
                    if (progressView2_ != null)
                        progressView2_.setVisibility(visible ? 4 : 0);
                    break;
                }
        }
    }
}
