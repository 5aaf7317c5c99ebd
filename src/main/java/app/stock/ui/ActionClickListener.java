/*
 * Turns taps on the buy, sell and detail controls of a stock row into a cell action on the panel's
 * table adapter. Each listener keeps the panel and one action code. onClick reads the panel's
 * current section and row at tap time and forwards the QuoteField button id that matches the code.
 */
package app.stock.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import types.QuoteField;

/**
 * onClick listener for table actions (buy, sell, detail...)
 */
public final class ActionClickListener implements View.OnClickListener {
    // ----------------------------------------------------
    // PUBLIC CONSTANT: ------
    // ----------------------------------------------------
    public static final int DETAIL = 0;
    public static final int BUY    = 1;
    public static final int SELL   = 2;

    // ----------------------------------------------------
    // PRIVATE OBJECT: ---------
    // ----------------------------------------------------
    public final int           detailAction;
    public final StockDetailPanel panel;

    public ActionClickListener(StockDetailPanel aPanel, int aActionType) {
        detailAction = aActionType;
        panel        = aPanel;
    }

    // ----------------------------------------------------
    // METHOD: ---------------
    // ----------------------------------------------------
    @Override public final void onClick(View aView) {
        final StockDetailPanel holder = panel;

        // Any action code other than DETAIL or BUY takes the SELL branch, so an unknown code still
        // sends BtnSell.
        switch (detailAction) {
            case DETAIL:
                // The detail action needs an ImageButton, while buy and sell need a Button; a tap
                // is dropped when the view type differs or the panel lacks stock data or a table
                // adapter.
                if (aView instanceof ImageButton && holder.stockData != null && holder.tableAdapter != null)
                    holder.tableAdapter.onCellAction(aView, holder.section, holder.row, QuoteField.BtnDetail, Integer.MIN_VALUE);
                break;
            case BUY:
                if (aView instanceof Button && holder.stockData != null && holder.tableAdapter != null)
                    holder.tableAdapter.onCellAction(aView, holder.section, holder.row, QuoteField.BtnBuy, Integer.MIN_VALUE);
                break;
            default: // SELL
                if (aView instanceof Button && holder.stockData != null && holder.tableAdapter != null)
                    holder.tableAdapter.onCellAction(aView, holder.section, holder.row, QuoteField.BtnSell, Integer.MIN_VALUE);
                break;
        }
    }

} // end of [ActionClickListener] class
