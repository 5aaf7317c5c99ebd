package tradelog;

import quote.ui.QuoteCells;

/** A trade log cell: its caption, value and separators. */
public class TradeLogHolder {
    public final QuoteCells views = new QuoteCells();
}
