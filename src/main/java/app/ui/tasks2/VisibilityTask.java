/*
 * Applies an int value to the host TicketFragment's views. With action 0 the value is a visibility
 * for the progress view; with any other action it becomes the content view's layout height in
 * pixels.
 */
package app.ui.tasks2;

import android.view.View;
import android.widget.RelativeLayout;

public final class VisibilityTask implements Runnable {
    public final int action;
    public final TicketFragment host;
    public final int value;

    /**
     * The constructor takes value before action, the reverse of the field order.
     */
    public VisibilityTask(TicketFragment host, int value, int action) {
        this.action = action;
        this.host = host;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        int value = this.value;
        TicketFragment ticketFragment = this.host;
        switch (action) {
            case 0:
                View progressView = ticketFragment.views.progressView;
                if (progressView != null) {
                    progressView.setVisibility(value);
                    return;
                }
                return;
            default:
                // The height is left unchanged when displayMode is 2 or 4. Otherwise the params
                // are set back through setLayoutParams so the view lays out again with the new
                // height.
                if (ticketFragment.displayMode != 2 && ticketFragment.displayMode != 4) {
                    View contentView = ticketFragment.views.contentView;
                    if (contentView != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                        layoutParams.height = value;
                        ticketFragment.views.contentView.setLayoutParams(layoutParams);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
