package app.order.ui2;

import android.view.View;

import app.order.ui.PayeePanel;

/** The check button of a live order list row (kind 0): the row's order joins or leaves the selection. */
public final class PositionClickListener implements View.OnClickListener {
    public final int position, kind;
    public final OrderRowView row;

    public PositionClickListener(int position, int kind, OrderRowView row) {
        this.position = position;
        this.kind = kind;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        if (row.orderData != null && row.owner instanceof PayeePanel) {
            ((PayeePanel) row.owner).toggleSelected(row.orderData.orderRef);
        }
    }
}
