package app.order.amend;

import android.view.View;
import android.widget.TextView;

/** The views of the cancel order screen. */
public final class CancelOrderViews {
    public TextView lblTitle, lblCapOrn, lblOrderName, lblName, lblSymbol, lblExchg, lblCapStatus, lblValStatus,
            lblCapOrderType, lblValOrderType, lblCapValidity, lblValValidity, lblCapPrice1, lblValPrice1,
            lblCapPrice2, lblValPrice2, lblCapPrice3, lblValPrice3, lblCapQty, lblValQty;
    public View imgTitleTop, viewTitle, btnBack, btnConfirm, detailView;

    /** Layout 0 is the only one. */
    public CancelOrderViews(int layout) {
    }
}
