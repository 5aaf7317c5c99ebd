package status;

import android.view.View;

import account.PendingTransaction;
import r.Codes;
import transactions.TransactionRowView;

/** A pending transaction row's step after its status is shown, by kind: 4 shows its cancel button only while it is processing. */
public final class StatusUpdater implements Runnable {
    private final TransactionRowView row;
    private final int kind;
    private final PendingTransaction data;

    public StatusUpdater(TransactionRowView row, int kind, PendingTransaction data) {
        this.row = row;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        if (kind == 4 && row.viewHolder.cancelButton != null) {
            row.viewHolder.cancelButton.setVisibility(Codes.toCode(data.status) == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
