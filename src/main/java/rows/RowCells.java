package rows;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The cells of an order row; each row fills the ones it has. */
public final class RowCells {
    public RelativeLayout statusContainer, statusLayout;
    public TextView bs, exchange, executed, name, orderType, price, qty, status, symbol;
    public View background, dateLabel, exchangeLabel, nameLabel, priceLabel, qtyLabel, separator, sideLabel, statusLabel, symbolLabel, timeLabel;
}
