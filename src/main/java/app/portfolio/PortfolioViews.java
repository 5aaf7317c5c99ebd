/*
 * Holds view references only and has no logic. Each screen or ticket that uses it assigns the
 * fields its layout has, and every other field stays null, so code that reads a field must check
 * it first. Fields are grouped by widget type, not by screen.
 */
package app.portfolio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/** The views of the portfolio screens and the derivatives ticket, one field per view; each fills the ones it has. */
public final class PortfolioViews {
    public Button btnBalance, btnBuy, btnInvert, btnQtyDown, btnQtyUp, btnSell;
    public CompositeCtrl compositeCtrl;
    public ImageButton backButton, btnOrderT1;
    public ImageView iconView, payeeNotation, typeNotation, upDownImage;
    public RelativeLayout histOrderButton, menuView, orderbookButton, pairLayout, positionButton, tradeButton;
    public TextView highCaption, highLabel, histOrderLabel, lowCaption, lowLabel, maxQtyCaption, maxQtyValue, netChgLabel, notAvailableLabel, openCaption, openLabel, orderbookLabel, payeeCaption, payeeValue, pctChgLabel, positionLabel, prevCloseCaption, prevCloseLabel, priceLabel, senderCaption, senderValue, titleLabel, tradeLabel, turnoverCaption, turnoverLabel, typeCaption, typeValue, volumeCaption, volumeLabel;
    /**
     * positionView, orderbookView and tradebookView are typed as plain View, so a caller that
     * needs their own methods must cast them.
     */
    public View cashHoldingView, confirmButton, containerExtra, containerMultiplier, lblCapAvgPrice, lblCapMultiplier, lblCapProfit, lblValAvgPrice, lblValMultiplier, lblValProfit, lblValQty, orderbookView, panelBalance, panelInvert, panelQty, portfolioMiniView, positionView, qtyField, separator, separator1, separator2, tlogView, tradebookView;
    public ViewGroup payeeContainer, senderContainer, topView, transferContainer, typeContainer;
    public View nextButton, prevButton;
    public com.taltelin.mobilecore.customctrl.CustPageIndicator pageIndicator;
}
