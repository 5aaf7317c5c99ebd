package listeners;

import android.view.View;

import ui.clientinfo.ClientInfoCtrl;

/** The click listener of the account service screens' buttons; the kind names the button. */
public class ClickHandler implements View.OnClickListener {
    private final int kind;
    private final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 16: // client info: Query asks again
                ((ClientInfoCtrl) target).loadClient();
                break;
            case 19: // rights subscription: the query icon asks again
                ((base.BaseFragment) target).loadData(true);
                break;
            case 18: { // pending transactions: a row's cancel button
                transactions.TransactionRowView row = (transactions.TransactionRowView) target;
                ((transactions.SymbolPanel) row.owner).cancelTransaction(row.source);
                break;
            }
            case 25: // e-service: back
                ((base.BaseFragment) target).onBack();
                break;
            default:
                break;
        }
    }
}
