/*
 * Holds a quote table row's cell views as public fields; a row fills only the ones for the columns
 * it shows.
 */
package cells;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** The cells of a quote table row, one per column it shows (QuavaRexRow). */
public final class CellViews {
    public View stockNameView, expiryView, infoView, prevCloseView, openInterestView, foreignBuyView, foreignSellView, peView, epsView, indexPctChgView, checkButton, downButton;
    public TextView symbolView, longNameView, nominalView, netChgView, pctChgView, openView, highView, lowView, volumeView, turnoverView,
            bidPriceView, askPriceView, bidQtyView, askQtyView, premiumView, fundFlowView;
    public ImageView indexTypeView;
    /**
     * Only the up button is typed as an ImageButton; the down button is a plain View.
     */
    public ImageButton upButton;
}
