/*
 * Holds the quote-usage meter screen's views as public fields for other code to fill and read; it
 * has no behaviour of its own.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The quote-usage meter screen's views. */
public final class QuoteMeterViews {
    /**
     * Every field starts null until some other code assigns it.
     */
    public RelativeLayout viewTitle, viewAccum, viewFree, viewCharge, viewDialog, viewRemark;
    public View btnBack, btnConfirm, viewSepH1, viewSepH2, viewSepH3, viewSepH4, viewSepH5;
    public ImageView imgTitleTop, imgSepHead;
    public TextView lblTitle, lblCapAccum, lblValAccum, lblCapFreeLeft, lblValFreeLeft, lblCapFreeOp, lblCapFreeEd, lblCapFreeMax, lblValFreeMax;
    public TextView lblCapChargeLeft, lblValChargeLeft, lblCapChargeOp, lblCapChargeEd, lblCapChargeMax, lblValChargeMax, lblQuestion, lblCalc, txtRemark;
}
