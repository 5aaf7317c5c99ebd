package widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a position row and of the stock detail panel; each fills the ones it has. */
public final class StockViews {
    public ImageButton detailButton;
    public ImageView statusIcon;
    public TextView nameView, symbolView, askText, availQtyText, availQtyView, avgPriceText, bidText, codeText, marketValueText, nominalView, onHoldQtyText, plPctText, plText, priceText, priceView, qtyView, receivingQtyText, weightText;
    public View background, buyButton, coverQtyView, exchangeView, indexTypeText, marketValueView, profitView, sellButton;
}
