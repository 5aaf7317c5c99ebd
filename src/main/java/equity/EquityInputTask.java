package equity;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

/** A step posted on the equity ticket's input view; kind 2 follows its new selections. */
public final class EquityInputTask implements Runnable {
    public final UCTicketEquityInputView view;
    public final int kind;

    public EquityInputTask(UCTicketEquityInputView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.requestLayout();
    }
}
