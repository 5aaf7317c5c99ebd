/*
 * Keeps a vertical stack of order rows built from a list of order references. setCodes looks each
 * reference up in the client data store and builds an OrderListItem for it. A single shared
 * adapter sends each row's Detail or Retype click back to the host PayeePanel's onRowAction.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.format.UiUtils;
import app.trading.StockRegistry;
import data.ClientDataStore;
import listview.CellContext;
import o2.Order;
import table.BaseTableAdapter;
import types.QuoteField;

/** The orders selected in the order list, an OrderListItem row each (side, code, price, quantity, executed, status, Detail and Retype). */
public final class SelectedOrdersPanel extends LinearLayout {
    public final PayeePanel host;
    public final ArrayList<OrderListItem> rows = new ArrayList<>();
    /**
     * One column list shared by every row; each row's cells are built from it in the same order.
     */
    private static final List<CellContext> COLUMNS = List.of(new CellContext(QuoteField.SMF, 0, 36), new CellContext(QuoteField.StockCode, 0, 0),
            new CellContext(QuoteField.Price, 0, 0), new CellContext(QuoteField.Qty, 0, 0), new CellContext(QuoteField.ExecQty, 0, 0),
            new CellContext(QuoteField.StatusDetail, 0, 0), new CellContext(QuoteField.BtnDetail, 2, 40), new CellContext(QuoteField.BtnRetype, 2, 40));

    /** A row's Detail or Retype goes to the order list. */
    private final BaseTableAdapter actions = new BaseTableAdapter() {
        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public View getRowView(int row, ViewGroup parent) {
            return rows.get(row).view;
        }

        @Override
        public void onCellClick(View view, int position, Object rowData, QuoteField field, int extra) {
            // Retype maps to action 3, and any other clicked field maps to 0, the details screen.
            host.onRowAction(field == QuoteField.BtnRetype ? 3 : 0, (Order) rowData);
        }
    };

    public SelectedOrdersPanel(PayeePanel host) {
        super(host.getContext());
        this.host = host;
        setOrientation(VERTICAL);
    }

    public void setCodes(ArrayList<String> codes) {
        // Old rows are unbound before the list is cleared, so no discarded row keeps its order and
        // stock.
        for (OrderListItem row : rows) {
            row.bindSources(null, null, false);
        }
        rows.clear();
        removeAllViews();
        for (String ref : codes) {
            Order order = ClientDataStore.getInstance().getOrder(ref, false, false, false);
            // References with no stored order get no row, so rows can be fewer than codes.
            if (order != null) {
                OrderListItem row = new OrderListItem((Activity) getContext(), this);
                row.tableAdapter = actions;
                row.rowData = order;
                // rowIndex counts only the rows kept; for codes A, B, C where B is not found, A
                // gets 0 and C gets 1.
                row.rowIndex = rows.size();
                // The cells are built and added first; bindSources then fills them with the order
                // and its stock.
                addView(row.buildCells(COLUMNS));
                row.bindSources(order, StockRegistry.find(UiUtils.formatSymbol(order.symbol, order.location, 0), true), true);
                rows.add(row);
            }
        }
    }
}
