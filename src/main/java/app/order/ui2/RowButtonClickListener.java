package app.order.ui2;

import android.view.View;

import app.order.ui.PayeePanel;

/** A button of a live order list row: 0 detail, 1 amend, 2 cancel, 3 retype of the row's order. */
public final class RowButtonClickListener implements View.OnClickListener {
    public final OrderRowView row;
    public final int kind;

    public RowButtonClickListener(OrderRowView row, int kind) {
        this.row = row;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (row.orderData != null && row.owner instanceof PayeePanel) {
            ((PayeePanel) row.owner).onRowAction(kind, row.orderData);
        }
    }
}
