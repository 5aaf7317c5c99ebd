package app.action;

import android.view.View;

import app.ticket.TicketConfirmFragment;

/** A click on one of the app's buttons; kind says which (29: the order confirmation's Confirm). */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 29: {
                TicketConfirmFragment confirm = (TicketConfirmFragment) target;
                if (confirm.viewHolder != null) {
                    confirm.viewHolder.placeOrder();
                }
                break;
            }
            default:
                break;
        }
    }
}
