/*
 * Lists one account's positions from the shared client data store. setDataContext registers the
 * view as a StockHoldings listener, and for a derivatives account also sends a holdings query;
 * then refresh picks out the store's payees whose clientId matches. Those rows feed the
 * single-section table through the SectionSource callbacks, and, for an equity account only, the
 * holdings adapter above it. The auto-portfolio button sits at the top, with the holdings table
 * below it and the positions table below that.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import account.Payee;
import app.format.UiUtils;
import app.orderbook.ItemCallback;
import app.orderbook.PositionItemHolder;
import app.orderbook.StockRowHolder;
import app.trading.StockRegistry;
import app.trade.panel.HoldingTableAdapter;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import data.ClientDataStore;
import data.DataSource;
import g2.BrokerListener;
import l3.BaseView;
import table.RowHolder;
import table.SectionSource;
import types.AccountType;
import types.QuoteField;
import ui.resources.LayoutRes;

/**
 * The positions of one account, one row each (StockRowHolder under a PositionItemHolder header),
 * from the client data store; a tapped row goes to the callback.
 */
public class PositionView extends BaseView implements SectionSource, BrokerListener {
    public final ClientDataStore store = ClientDataStore.getInstance();
    /**
     * Replaced only inside refresh's UI-thread block; the table callbacks index into this list.
     */
    public final ArrayList<Payee> rows = new ArrayList<>();
    public final UITableView tableView;
    public ItemCallback callback;
    public AccountType accountType = AccountType.None;
    public String accountId;

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tableView = new UITableView(context, null);
        tableView.sections = this;
        holdingTable = new TableBaseView(context, null);
        holdingTable.setId(generateViewId());
        holdings = new HoldingTableAdapter((android.app.Activity) context);
        holdingTable.setAdapter(holdings);
        // Places the positions table under the holdings table, so holdingTable needs its id before
        // this rule is made.
        LayoutParams below = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        below.addRule(BELOW, holdingTable.getId());
        addView(holdingTable, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(tableView, below);
        // Has to run after holdingTable is added, because it edits holdingTable's layout params to
        // put it below the button.
        addAutoPortfolioButton();
    }

    /** The equity account's holdings with their Buy, Sell and Transfer buttons, above the positions. */
    public final TableBaseView holdingTable;
    public final HoldingTableAdapter holdings;

    public void setAccountType(AccountType type) {
        accountType = type;
        // Until this is first called the button keeps the TextView's default visibility, so it
        // shows even while accountType is None.
        autoPortfolioButton.setVisibility(type == AccountType.Equity ? VISIBLE : GONE);
    }

    /** Shows the account's positions, as the server pushes them to the client data store. */
    public void setDataContext(String id) {
        // Removing first keeps repeated calls from registering twice; a null id leaves the view
        // unregistered.
        store.removeListener(this);
        accountId = id;
        if (id != null) {
            store.addListener(this, QuoteField.StockHoldings);
        }
        // A derivatives account's positions come from its holdings query (UQ02).
        if (id != null && accountType == AccountType.Derivatives) {
            ((core.AppContext) core.AppContext.instance).sendRequest(app.format.RequestBuilder.buildStockHoldingQuery(id, model.Market.HK, null,
                    types.OrderLocation.None, null), new event.AccountEvent(id));
        }
        // Runs for a null id as well, which empties the rows because no payee can match.
        refresh(false);
    }

    /** Lists the account's positions again. */
    public void refresh(boolean reload) {
        ArrayList<Payee> list = new ArrayList<>();
        // Iterates under the store's lock on payees so the list isn't changed mid-loop; only the
        // filtered copy leaves the block.
        synchronized (store.payees) {
            for (Payee payee : store.payees) {
                // For example, with accountId "A1" and payees whose clientIds are A1, B2 and A1,
                // the list gets the first and third.
                if (accountId != null && accountId.equals(payee.clientId)) {
                    list.add(payee);
                }
            }
        }
        // The swap and reload happen on the UI thread, so the table never reads rows halfway
        // through a change.
        UiUtils.runOnUi(() -> {
            rows.clear();
            rows.addAll(list);
            tableView.reloadData();
            // Any account type other than Equity gets an empty list, which blanks the holdings
            // table.
            holdings.setRows(accountType == AccountType.Equity ? list : new ArrayList<>());
        });
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        // Other fields are ignored; only a holdings change rebuilds the rows.
        if (field == QuoteField.StockHoldings) {
            refresh(false);
        }
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        return rows.size();
    }

    @Override
    public RowHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        return new PositionItemHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.position_header, parent, false));
    }

    @Override
    public RowHolder createRowHolder(UITableView table, RecyclerView parent) {
        return new StockRowHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.position_row, parent, false));
    }

    @Override
    public void onBindHeaderHolder(UITableView table, RowHolder holder, int section) {
        holder.applyTheme(settings.theme);
        holder.onLanguageChanged(settings.language);
    }

    @Override
    public void bindRow(UITableView table, RowHolder holder, int section, int row) {
        StockRowHolder rowHolder = (StockRowHolder) holder;
        // A row past the end binds as an empty row with a null payee instead of throwing.
        Payee payee = row < rows.size() ? rows.get(row) : null;
        // Futures and cover styles follow the account type; every other type leaves both flags
        // false.
        rowHolder.isFutures = accountType == AccountType.Derivatives;
        rowHolder.isCover = accountType == AccountType.StockOpts;
        rowHolder.bindPosition(payee);
        // Looks up the instrument by the symbol formatted from the payee's code and location; a
        // null payee binds no instrument.
        rowHolder.bindInstrument(payee == null ? null : StockRegistry.find(UiUtils.formatSymbol(payee.code, payee.location, 0), true));
        rowHolder.applyTheme(settings.theme);
    }

    @Override
    public void unbindRow(RowHolder holder) {
        // Clears both bindings so a recycled holder keeps no stale position.
        if (holder instanceof StockRowHolder) {
            ((StockRowHolder) holder).bindPosition(null);
            ((StockRowHolder) holder).bindInstrument(null);
        }
    }

    @Override
    public void onItemClick(UITableView table, int section, int row) {
        // Taps outside the current rows are dropped, as is any tap while no callback is set.
        if (callback != null && row >= 0 && row < rows.size()) {
            callback.onPositionUpdated(rows.get(row));
        }
    }

    /** Above the holdings, the equity account's auto portfolio (ScreenId 35), which opens in place of the portfolio. */
    public android.widget.TextView autoPortfolioButton;

    private void addAutoPortfolioButton() {
        autoPortfolioButton = new android.widget.TextView(getContext());
        autoPortfolioButton.setId(generateViewId());
        autoPortfolioButton.setText(UiUtils.getString(ui.resources.StringRes.TT_AUTO_PORTFOLIO));
        autoPortfolioButton.setTextColor(UiUtils.getColor(ui.resources.ColorRes.FGCOLOR_TEXT_VAL));
        autoPortfolioButton.setPadding(16, 12, 16, 12);
        autoPortfolioButton.setOnClickListener(v -> {
            // The context must implement NavigationListener, or the cast throws on tap.
            views.NavigationListener navigator = (views.NavigationListener) getContext();
            base.BaseFragment screen = ((core.AppContext) core.AppContext.instance).fragmentFactory.create(types.ScreenId.Slot35, types.MarketType.Equity, true);
            screen.listener = navigator;
            // The new screen is bound to the account shown at the moment of the tap.
            screen.applyDataContext(accountId, false);
            navigator.showFragment(screen, true, false);
        });
        // Reads the params set when holdingTable was added, so the constructor must add it before
        // calling this method.
        LayoutParams top = (LayoutParams) holdingTable.getLayoutParams();
        top.addRule(BELOW, autoPortfolioButton.getId());
        addView(autoPortfolioButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
