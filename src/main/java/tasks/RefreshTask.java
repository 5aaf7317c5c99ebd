/*
 * On the main thread, for kind 4 only, shows the derivatives ticket's multiplier container while a
 * price is reserved and enables the Balance and Invert buttons only while the ticket holds a
 * nonzero net position; any other kind returns at once.
 */
package tasks;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

/** Refreshes a view on the main thread; kind 4: the derivatives ticket's panels. */
public final class RefreshTask implements Runnable {
    public final Object target, source;
    public final boolean flag;
    public final int kind;

    public RefreshTask(Object target, boolean flag, Object source, int kind) {
        this.target = target;
        this.flag = flag;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 4) {
            return;
        }
        UCTicketDerivativesSimpleInputView view = (UCTicketDerivativesSimpleInputView) target;
        // A null position, a netQty of Long.MIN_VALUE (read as missing) or a netQty of 0 all count
        // as no position, which disables both buttons.
        boolean position = view.currentPosition != null && view.currentPosition.netQty != Long.MIN_VALUE && view.currentPosition.netQty != 0;
        if (view.ticketViews.containerMultiplier != null) {
            view.ticketViews.containerMultiplier.setVisibility(view.isPriceReserved ? View.VISIBLE : View.GONE);
        }
        // Only btnBalance is null-checked, so btnInvert must exist whenever btnBalance does.
        if (view.ticketViews.btnBalance != null) {
            view.ticketViews.btnBalance.setEnabled(position);
            view.ticketViews.btnInvert.setEnabled(position);
        }
    }
}
