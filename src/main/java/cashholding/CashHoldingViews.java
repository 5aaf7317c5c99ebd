package cashholding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The cash panel's captions, values and their background boxes; a layout fills the ones it has. */
public final class CashHoldingViews {
    public TextView capStockMktVal, valStockMktVal, capMaxBP, valMaxBP, capAvailCash, valAvailCash, capCash, valCash;
    public TextView capMaxWithdrawableAmt, valMaxWithdrawableAmt, capAccruedInterest, valAccruedInterest, capCashOnHold, valCashOnHold;
    public TextView capInitialMargin, valInitialMargin, capPurchasePower, valPurchasePower, capBalance, valBalance;
    public TextView capMaintenanceMargin, valMaintenanceMargin;
    public ImageView bgMktVal, bgBP, bgCash, bgAvailCash, bgAmt, bgInterest, bgCashHold, bgIntMargin, bgPP, bgBalance, bgMainMargin;
    public View imgFund;
}
