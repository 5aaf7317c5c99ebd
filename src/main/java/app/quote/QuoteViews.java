package app.quote;

import android.widget.TextView;

/** The cells of a futures quote row, one per field it shows. */
public final class QuoteViews {
    public TextView longNameView, expiryDateView, nominalView, prevCloseView, netChgView, pctChgView, openView, highView, lowView,
            volumeView, prevVolView, volChgView, volPerTradeView, turnoverView, bidPriceView, askPriceView, bidQtyView, askQtyView,
            openInterestView, numOfTradeView, lifeHighView, lifeLowView, premiumView, oiChgView, settleNominalView,
            lastPrice1View, lastPrice2View, lastPrice3View, lastQty0View, lastQty1View, lastQty2View, lastQty3View;
}
