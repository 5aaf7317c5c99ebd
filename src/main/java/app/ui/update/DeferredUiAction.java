/*
 * Performs one deferred chart-screen step chosen by action: 0 reloads the chart, 1 hides the chart
 * image, and any other value ends the loading state.
 */
package app.ui.update;

import android.view.View;
import android.widget.ImageView;

public final class DeferredUiAction implements Runnable {
    public final int action;
    public final ChartFragment host;

    public DeferredUiAction(ChartFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void run() {
        switch(action) {
            case 0:
                {
                    host.reloadChart();
                    break;
                }
            case 1:
                {
                    ImageView imageView_ = (ImageView) host.views.chartImage;
                    if (imageView_ != null)
                        imageView_.setVisibility(View.INVISIBLE);
                    break;
                }
            default:
                {
                    // Both the loading display and the host's loading flag are cleared, so later
                    // loads see the screen as idle.
                    host.setLoading(false);
                    host.loading = false;
                    break;
                }
        }
    }
}
