package cashholding;

import android.view.View;

import com.taltelin.mobilecore.mxuicomponent.UCCashHoldingView;

/** A tap on the cash panel: kind 0 tells the portfolio, which switches between full and short amounts. */
public final class CashClickListener implements View.OnClickListener {
    private final int kind;
    private final UCCashHoldingView view;

    public CashClickListener(int kind, UCCashHoldingView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0 && view.eventListener != null && view.dataContext != null) {
            view.eventListener.onAccountSelected(view.dataContext);
        }
    }
}
