/*
 * Binds one trade to the row's name, price and quantity labels, and a null trade blanks all three;
 * the quantity is signed, + for a buy and - for a sell, and is styled as buy or sell.
 */
package tradebook;

import android.view.View;
import android.widget.TextView;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.ValueFormatter;
import model.TicketEvent;
import table.RowHolder;
import types.OrderSide;
import ui.resources.ViewIds;

/** One trade of the trade book: symbol, side with quantity, and price; null clears the row. */
public final class TradeRowHolder extends RowHolder {
    public final View columnsView;
    public boolean compactMode;
    public boolean selectable = true;

    public TradeRowHolder(View view) {
        super(view);
        // Looked up once here; findViewById gives null when the layout has no such view.
        columnsView = view.findViewById(ViewIds.viewRowCells);
    }

    public void bindData(TicketEvent trade) {
        TextView qty = (TextView) rootView.findViewById(ViewIds.lbl_Qty);
        setText((TextView) rootView.findViewById(ViewIds.lbl_Name), trade == null ? "" : trade.symbol);
        setText((TextView) rootView.findViewById(ViewIds.lbl_Price), trade == null ? "" : ValueFormatter.formatByType(FormatType.FuturesNominal, trade.price, Integer.MIN_VALUE));
        // The value 1 for a buy and -1 for a sell picks the buy or sell style, e.g. a sell of 5
        // shows -5 in the sell style; a null trade gets 1 with empty text.
        setStyledText(qty, trade == null ? "" : (trade.isBuy ? "+" : "-") + trade.qty, StyleKind.BuySell, trade == null || trade.isBuy ? 1d : -1d, false);
    }
}
