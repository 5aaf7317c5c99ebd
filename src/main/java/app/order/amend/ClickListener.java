package app.order.amend;

import android.view.View;

import app.event.FillEvent;
import app.format.RequestBuilder;

/**
 * The amend screen's buttons: 0/5 price 1 down/up, 6/7 price 2, 8/9 price 3, 10/11 quantity
 * (each steps by its button's tag); 12, 13, 1, 2 edit price 1, 2, 3 or the quantity on the pad;
 * 3 back; 4 sends the amendment.
 */
public final class ClickListener implements View.OnClickListener {
    public final AmendOrderFragment owner;
    public final int kind;

    public ClickListener(AmendOrderFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AmendOrderFragment f = owner;
        switch (kind) {
            case 0: case 5: f.onPrice1Step(v); break;
            case 6: case 7: f.onPrice2Step(v); break;
            case 8: case 9: f.onPrice3Step(v); break;
            case 10: case 11: f.onQtyStep(v); break;
            case 12: edit(0); break;
            case 13: edit(1); break;
            case 1: edit(2); break;
            case 2: edit(3); break;
            case 3: f.onBack(); break;
            default: {
                f.commitInput();
                f.inputMode = 4;
                f.refreshPriceButtons();
                if (f.numPad != null) f.numPad.hide();
                if (f.order == null || f.loading) return;
                Object request = RequestBuilder.buildAmendOrderRequest(f.settings.clientId, f.order.orn, f.price1, f.quantity);
                if (request == null) return;
                f.setLoading(true);
                // An amendment is a fill request: its reply comes back as the order's HoldingMessage.
                FillEvent event = new FillEvent();
                event.accountNo = event.accountId = event.clientId = f.settings.clientId;
                event.orderRef = event.orderNum = f.order.orn;
                f.sendRequest(request, event);
                break;
            }
        }
    }

    /** Edits a field on the pad: the one being edited is kept first. */
    private void edit(int mode) {
        AmendOrderFragment f = owner;
        if (!(mode == 3 ? f.qtyEnabled : f.enabled)) return;
        f.commitInput();
        f.inputMode = mode;
        f.refreshPriceButtons();
        f.setupNumPad();
        f.applyNumPadMode();
    }
}
