package androidx.emoji2.text;

import android.widget.TextView;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import account.Payee;
import app.format.UiUtils;
import ui.resources.ColorRes;

/** The app's text updates by kind. Kind 9: the derivatives ticket's unrealized P/L, coloured by its sign. */
public final class n_2 implements Runnable {
    public final Object target, data;
    public final String text;
    public final int kind;

    public n_2(Object target, String text, Object data, int kind) {
        this.target = target;
        this.text = text;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 9) {
            TextView label = (TextView) ((UCTicketDerivativesSimpleInputView) target).ticketViews.lblValProfit;
            double pl = ((Payee) data).unrealizedPL;
            if (label != null) {
                label.setText(text);
                label.setTextColor(UiUtils.getColor(pl > 0 ? ColorRes.FGCOLOR_UP : pl < 0 ? ColorRes.FGCOLOR_DOWN : ColorRes.FGCOLOR_TEXT_VAL));
            }
        }
    }
}
