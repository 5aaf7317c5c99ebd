/*
 * Feeds a table with one row per holding. setRows replaces the list and refreshes, getRowView
 * builds a PortfolioPanel per row and binds it to the holding and its stock, and onCellClick
 * routes Transfer, Buy and Sell taps through the activity as navigator. panels keeps the panels
 * built since the last row 0, so the next pass can unbind them.
 */
package app.trade.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import account.Payee;
import app.event.FillEvent;
import app.format.UiUtils;
import app.trading.StockRegistry;
import base.BaseFragment;
import core.AppContext;
import listview.CellContext;
import model.PlanInfo;
import table.BaseTableAdapter;
import types.MarketType;
import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import views.NavigationListener;

/**
 * The holdings of an account, one PortfolioPanel row each: name box, available and on-hold
 * quantities, Buy, Sell and Transfer. Buy and Sell open the ticket for the stock; Transfer opens the
 * stock transfer screen with the holding.
 */
public final class HoldingTableAdapter extends BaseTableAdapter {
    public final Activity activity;
    public final ArrayList<Payee> rows = new ArrayList<>();
    public final ArrayList<PortfolioPanel> panels = new ArrayList<>();
    /**
     * The columns in display order, handed to every row's buildCells.
     */
    private final List<CellContext> columns = List.of(new CellContext(QuoteField.LongName, 8, 0), new CellContext(QuoteField.AvailQty, 0, 64),
            new CellContext(QuoteField.OnHoldQty, 0, 56), new CellContext(QuoteField.BtnBuy, 1, 56), new CellContext(QuoteField.BtnSell, 1, 56),
            new CellContext(QuoteField.BtnTransfer, 2, 44));

    public HoldingTableAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Shows these holdings. */
    public void setRows(List<Payee> list) {
        rows.clear();
        rows.addAll(list);
        refresh();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public View getRowView(int row, ViewGroup parent) {
        if (row == 0) {
            // A new pass over the rows: the rows shown before stop listening.
            for (PortfolioPanel old : panels) {
                old.setData(null, null, false);
            }
            panels.clear();
        }
        Payee payee = rows.get(row);
        PortfolioPanel panel = new PortfolioPanel(activity, parent);
        panel.tableAdapter = this;
        panel.position = row;
        panel.rowData = payee;
        View view = panel.buildCells(columns);
        // The panel is bound after buildCells has made its cells; the stock is looked up by the
        // holding's symbol formatted with mode 0.
        panel.setData(payee, StockRegistry.find(UiUtils.formatSymbol(payee.code, payee.location, 0), true), true);
        panels.add(panel);
        return view;
    }

    @Override
    public void onCellClick(View view, int position, Object rowData, QuoteField field, int extra) {
        // Any field but Transfer opens the ticket, and only BtnBuy makes it a buy, so Sell or any
        // other field gives a sell.
        Payee payee = (Payee) rowData;
        // The activity must implement NavigationListener, or this cast throws ClassCastException.
        NavigationListener navigator = (NavigationListener) activity;
        if (field == QuoteField.BtnTransfer) {
            // Transfer makes the StockTransfer screen, hands it the holding through
            // applyDataContext and shows it with the activity as its listener.
            BaseFragment screen = ((AppContext) AppContext.instance).fragmentFactory.create(ScreenId.StockTransfer, MarketType.Equity, true);
            screen.listener = navigator;
            screen.applyDataContext(payee, false);
            navigator.showFragment(screen, true, false);
        } else {
            FillEvent fill = new FillEvent();
            fill.symbol = UiUtils.formatSymbol(payee.code, payee.location, 2);
            // The price is left as NaN rather than a number; the fill reaches the ticket as the
            // plan's payload, with its symbol formatted with mode 2.
            fill.price = Double.NaN;
            fill.isBuy = field == QuoteField.BtnBuy;
            PlanInfo plan = new PlanInfo();
            plan.payload = fill;
            navigator.onNavigate(QuoteAction.EquityTicket, plan);
        }
    }
}
