/*
 * Routes clicks on a portfolio panel's trade buttons to the panel's table adapter as cell clicks.
 * Each listener keeps its panel and an action code that is fixed at construction. On a click it
 * chooses a QuoteField by action, checks the view's widget type and that the panel has a holding
 * and an adapter, then passes on the panel's current position and row data.
 */
package app.trade.panel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import types.QuoteField;

import table.BaseTableAdapter;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Action code: 0 is buy, 1 is sell and 2 is transfer. Any other value, such as the 3 the panel
     * gives its combined button, goes to the default branch.
     */
    public final int action;
    public final PortfolioPanel owner;

    public ButtonClickListener(PortfolioPanel portfolioPanel, int action) {
        this.action = action;
        this.owner = portfolioPanel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Position and row data are read from the panel when the click happens, so the
                // click uses the row the panel shows at that moment; a null holding or adapter
                // makes the click do nothing.
                if (view instanceof Button && this.owner.holding != null) {
                    BaseTableAdapter adapter = this.owner.tableAdapter;
                    if (adapter != null) {
                        adapter.onCellClick(view, this.owner.position, this.owner.rowData, QuoteField.BtnBuy, Integer.MIN_VALUE);
                    }
                }
                return;
            case 1:
                if (view instanceof Button && this.owner.holding != null) {
                    BaseTableAdapter adapter = this.owner.tableAdapter;
                    if (adapter != null) {
                        adapter.onCellClick(view, this.owner.position, this.owner.rowData, QuoteField.BtnSell, Integer.MIN_VALUE);
                    }
                }
                return;
            case 2:
                // Transfer expects an ImageButton, so a plain Button given this action is ignored.
                if (view instanceof ImageButton && this.owner.holding != null) {
                    BaseTableAdapter adapter = this.owner.tableAdapter;
                    if (adapter != null) {
                        adapter.onCellClick(view, this.owner.position, this.owner.rowData, QuoteField.BtnTransfer, Integer.MIN_VALUE);
                    }
                }
                return;
            default:
                // the combined buy/sell button opens the sell action
                if (view instanceof Button && this.owner.holding != null) {
                    BaseTableAdapter adapter = this.owner.tableAdapter;
                    if (adapter != null) {
                        adapter.onCellClick(view, this.owner.position, this.owner.rowData, QuoteField.BtnSell, Integer.MIN_VALUE);
                    }
                }
                return;
        }
    }
}
