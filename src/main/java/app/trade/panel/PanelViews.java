/*
 * Holds one holding row's cells: a stock name view, text fields for names, prices, quantities and
 * profit figures, an index-type image, Buy and Sell buttons and an image button for Transfer. All
 * fields start null.
 */
package app.trade.panel;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.chart.ui.StockNameView;

/** The cells of a holding row (PortfolioPanel). */
public final class PanelViews {
    public StockNameView stockNameView;
    public TextView nameText, marketText, exchangeText, avgPriceText, askPriceText, bidPriceText, codeText, availQtyText, sellingQtyText,
            receivingQtyText, onHoldQtyText, unrealizedPlText, realizedPlText, netQtyText, acbsReceivingQtyText, unsettledT1Text, unsettledT2Text,
            unsettledT3Text, sellQtyText, marginValueText, bfQtyText, longQtyText, shortQtyText;
    public ImageView indexTypeImage;
    public Button buyButton, sellButton;
    public ImageButton transferButton;
}
