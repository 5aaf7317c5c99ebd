package s1;

import android.view.View;

import app.otp.OtpFragment;

/**
 * The app's main-thread tasks that carry a count, by kind: 14 enables the OTP screen's Request
 * button once no wait remains (remain is Integer.MIN_VALUE or not positive); 5 scrolls the broker
 * queue to its first shown item; 19 sizes the rights subscription table once it is laid out;
 * 16 shows or hides a live order list row's market label.
 */
public final class LoadTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public LoadTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 16) {
            // A live order list row's market label shows only when there is one (value 0 visible, 4 invisible).
            app.order.ui2.OrderRowView row = (app.order.ui2.OrderRowView) target;
            View label = row.viewHolder.stockNameView != null ? ((app.chart.ui.StockNameView) row.viewHolder.stockNameView).labels.changeLabel : row.viewHolder.exchangeView;
            if (label != null) {
                label.setVisibility(value);
            }
        }
        if (kind == 19) {
            ((evnotra.EvnoTraFragment) target).updateTableSize();
        }
        if (kind == 5) {
            // The broker queue scrolls to the line of its first shown item.
            com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView queue = (com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView) target;
            queue.scrollTo(0, value / Math.max(1, queue.colCount) * Math.round(queue.textSize * 1.6f));
        }
        if (kind == 14) {
            View button = ((OtpFragment) target).views.requestButton;
            if (button != null) {
                button.setEnabled(value <= 0);
            }
        }
    }
}
