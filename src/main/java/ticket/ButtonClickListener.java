/*
 * Each listener is bound to one action code and, on a tap, either submits an order through the
 * ticket view, steps the ticket's quantity and redraws its text, or flips the T+1 setting and
 * notifies the settings of IsOrderT1.
 */
package ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import types.QuoteField;

/**
 * The derivatives ticket's buttons: 0 Buy, 1 Sell, 2 quantity down, 3 quantity up, 4 Balance
 * (closes the position), 5 Invert (turns it round), 6 the T+1 toggle.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final UCTicketDerivativesSimpleInputView view;
    public final int action;

    public ButtonClickListener(UCTicketDerivativesSimpleInputView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // A null position, or a netQty of Long.MIN_VALUE, counts as flat (0).
        long net = view.currentPosition == null || view.currentPosition.netQty == Long.MIN_VALUE ? 0 : view.currentPosition.netQty;
        switch (action) {
            case 0:
            case 1:
                view.submitOrder(action == 0, Double.NaN, view.currentQty, Short.MIN_VALUE);
                break;
            case 2:
                // This button never takes the quantity below 1; at 1 the text is still redrawn.
                if (view.currentQty > 1) {
                    view.currentQty--;
                }
                view.updateQtyText();
                break;
            case 3:
                view.currentQty++;
                view.updateQtyText();
                break;
            case 4:
            case 5:
                if (net != 0) {
                    // The order goes against the position: a short (net < 0) buys and a long
                    // sells. Balance trades |net| and Invert trades twice that, e.g. with net 3,
                    // Invert sells 6 and leaves -3.
                    view.submitOrder(net < 0, Double.NaN, Math.abs(net) * (action == 4 ? 1 : 2), Short.MIN_VALUE);
                }
                break;
            // Any code other than 0 to 5, not just 6, flips the T+1 flag.
            default:
                view.settingsProvider.orderT1Enabled = !view.settingsProvider.orderT1Enabled;
                view.settingsProvider.notifyChanged(QuoteField.IsOrderT1);
                break;
        }
    }
}
