/*
 * Handles the cancel screen's buttons by kind: 0 goes back, and any other kind builds a cancel
 * request for the owner's order and sends it with an AccountEvent keyed by the order number.
 */
package app.order.amend;

import android.view.View;

import app.format.RequestBuilder;
import event.AccountEvent;

/** The cancel screen's buttons: 0 back, 1 sends the cancel of the order. */
public final class ButtonClickListener implements View.OnClickListener {
    public final CancelOrderFragment owner;
    public final int kind;

    public ButtonClickListener(CancelOrderFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        CancelOrderFragment f = owner;
        if (kind == 0) {
            f.onBack();
            return;
        }
        // Does nothing with no order or while loading is set, so a cancel is not sent twice.
        if (f.order == null || f.loading) return;
        // A missing order location is passed as OrderLocation.None.
        Object request = RequestBuilder.buildCancelOrderRequest(f.settings.clientId, f.order.orn, f.order.location == null ? types.OrderLocation.None : f.order.location);
        // Progress is shown only once a request exists.
        if (request == null) return;
        f.showProgress(true);
        AccountEvent event = new AccountEvent(f.settings.clientId);
        event.orderRef = event.orderNum = f.order.orn;
        f.sendRequest(request, event);
    }
}
