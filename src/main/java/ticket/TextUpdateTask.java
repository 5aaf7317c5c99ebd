/*
 * When run, puts the text on the quantity label for kind 0 and on the average price label for any
 * other kind; a missing label is skipped.
 */
package ticket;

import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

/** Writes the derivatives ticket's texts on the main thread: 0 the quantity, 1 the position. */
public final class TextUpdateTask implements Runnable {
    public final UCTicketDerivativesSimpleInputView view;
    public final String text;
    public final int kind;

    public TextUpdateTask(UCTicketDerivativesSimpleInputView view, String text, int kind) {
        this.view = view;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The cast requires the chosen label field to hold a TextView.
        TextView label = (TextView) (kind == 0 ? view.ticketViews.lblValQty : view.ticketViews.lblValAvgPrice);
        if (label != null) {
            label.setText(text);
        }
    }
}
