/*
 * Shows the quotes of one futures contract from the HKEX market in a single-section table, with a
 * popup picker for choosing the contract. reloadContracts filters the market's contracts by
 * session and product code, sorts them, hands their codes to the picker and picks a selection.
 * setSelectedContract then copies that contract's quotes into contracts, filters them into rows,
 * sorts rows and posts a redraw. The table pulls counts, holders and bindings back from this
 * fragment, and row taps or ticket actions go out as a DerivativesTicket event through
 * requestQuote. The three lists are rewritten only while holding a lock on the list itself.
 */
package app.futures.hkex;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.f_2;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;

import app.format.UiUtils;
import app.model.QuoteData2;

import app.subscription.Logger;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import util.StringUtils;

import app.popup.Dialog2;

import app.filter.RowFilter;

import ui.UiTask;

import app.updates.UiUpdate;

import message.AccountMessage;
import message.Event;

import lang.Language;

import app.event.FillEvent;
import app.ticket.OrderSide;
import model.PlanInfo;

import app.sort.ContractComparator;

import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import types.Theme;

import app.picker.ContractPicker;
import app.picker.LanguageListener;

import base.BaseFragment;

import orders.OrderRequest;

import app.contract.Contract;
import app.contract.ContractCode;
import app.contract.ContractSpec;
import app.contract.PriceQuote;

import table.RowHolder;
import table.SectionSource;
import app.table.TableDelegate;

import a3.ClickAction;

/**
 * Serves as its own picker listener, table section source and table delegate, so the picker and
 * table call straight back into the methods below.
 */
public class HkexFuturesFragment extends BaseFragment implements LanguageListener,
        SectionSource, TableDelegate {
    public final static int NONE_TYPE = 0;

    // f: contract picker, g: choice box container, h: popup dialog, i: choice label, j: table
    public final f_2 views;

    /**
     * Entries the table shows, as PriceQuote items; refreshSortedRows refills it and sortRows
     * orders it, both under a lock on this list.
     */
    public final ArrayList rows;

    /**
     * Codes of the contracts that passed the filter in reloadContracts, in sorted order; the first
     * one is the default selection.
     */
    public final ArrayList contractCodes;
    /**
     * All quotes of the selected contract, hidden ones included; refreshSortedRows filters this
     * into rows.
     */
    public final ArrayList contracts;

    /**
     * Field for the header and each row's main column; starts as PctChg and is replaced by
     * onRowAction.
     */
    public QuoteField sortOrder;

    public Contract     selectedContract;

    /**
     * Filter keys for contracts; 1 and 12 are also the fallbacks when no spec is found.
     */
    public short        sessionCode;

    public short        productCode;

    public HkexFuturesFragment() {
        super();
        views = new f_2();

        rows = new ArrayList();
        contractCodes = new ArrayList();
        contracts = new ArrayList();

        sortOrder = QuoteField.PctChg;
        selectedContract = null;

        sessionCode = 1;
        productCode = 12;

        screenId = ScreenId.Futures;
    }

    @Override
    public final View inflateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without attaching, since the caller adds the returned root; the root is kept so
        // resizePopup can measure it.
        View root = inflater.inflate(LayoutRes.futures_hkex_view_ctrl, container, false);
        viewHolder.root = (ViewGroup) root;

        views.j = (UITableView) root.findViewById(ViewIds.viewTable);
        views.g = (RelativeLayout) root.findViewById(ViewIds.comboBox_ChoiceBoxContainer);
        views.i = (TextView) root.findViewById(ViewIds.lbl_Choice);

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // events
        View container = (RelativeLayout) views.g;
        // Tapping the choice box runs ClickAction 14 against this fragment.
        if (container != null) {
            container.setOnClickListener(new ClickAction(14, this));
        }

        // Picker and popup are built only when missing; releaseViews nulls them so a recreated
        // view gets fresh ones.
        if (views.f == null) {
            ContractPicker picker = new ContractPicker(context);
            views.f = picker;
            picker.listener = this;
        }

        if (views.h == null) {
            Dialog2 popup = new Dialog2(context);
            views.h = popup;
            // Starting offset only; resizePopup later recomputes it from the view height. The
            // popup is anchored to the choice box and holds the picker as its content.
            popup.setPosition(0, 310);
            ((Dialog2) views.h).anchor = (RelativeLayout) views.g;
            ((Dialog2) views.h).anchorMode = 2;
            ((Dialog2) views.h).setContentView((ContractPicker) views.f);
        }

        UITableView table = (UITableView) views.j;
        if (table != null) {
            // From here on the table asks this fragment for sections, holders and bindings.
            table.sections = this;
        }

        // On a recreated view, restores the label for a contract chosen earlier, using the same
        // update 8 as setSelectedContract.
        if (selectedContract != null) {
            String text = selectedContract.name.text(appState.language, Language.English);
            UiUtils.runOnUi(new UiUpdate(this, 8, text));
        }

    }

    @Override
    public final void onStartView() {
        super.onStartView();
    }

    @Override
    public final void onResumeView() {
        super.onResumeView();
    }

    @Override
    public final void onRefresh(Language language) {
        // The picker is reloaded after refreshAll so its entries follow the new language.
        refreshAll();

        ((ContractPicker) views.f).reload();
    }

    @Override
    public final void onClearData() {
    }

    @Override
    public final void onPauseView() {
        super.onPauseView();
    }

    @Override
    public final void onStopView() {
        super.onStopView();
    }

    @Override
    public final void onStopped() {
        dirty = true;
    }

    @Override
    public final void hidePopup() {
        // A null list becomes an empty one in subscribeQuotes, so the view is reset before the
        // popup closes.
        subscribeQuotes(null);

        // hide popup
        if (views.h != null && ((Dialog2) views.h).isShowing()) {
            ((Dialog2) views.h).dismiss();
        }
    }

    @Override
    public final void onEventHideProgress(Event action) {
        // Every event reaching here is cast to AccountMessage, and only the kind with ordinal 30
        // ends loading.
        AccountMessage event = (AccountMessage) action;

        if (event.kind.ordinal() == 30) {
            setLoading(false);
        }
    }

    @Override
    public final void applyTheme(Theme theme) {
        super.applyTheme(theme);

        ((ContractPicker) views.f).applyTheme(theme);

        ((RelativeLayout) views.g).setBackgroundColor(UiUtils.colorOf(ColorRes.BGCOLOR_PANEL));
        ((TextView) views.i).setBackgroundColor(UiUtils.colorOf(ColorRes.BGCOLOR_APPLICATION));
    }

    @Override
    public final int getSectionCount() {
        // One section, so bindHeader and bindRow always work on section 0.
        return 1;
    }

    @Override
    public final int getItemCount(int section) {
        return rows.size();
    }

    @Override
    public final RowHolder createHeaderHolder(UITableView sender, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutRes.futures_hkex_header_ctrl, parent, false);

        IndexRowHolder holder = new IndexRowHolder(view);

        return holder;
    }

    @Override
    public final RowHolder createRowHolder(UITableView sender, RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(LayoutRes.futures_hkex_row_ctrl, parent, false);

        QuoteRowHolder holder = new QuoteRowHolder(view);

        return holder;
    }

    @Override
    public final void refreshData() {
        resetView();
    }

    @Override
    public final void bindHeader(UITableView table, RowHolder headerHolder, int section) {
        IndexRowHolder holder = null;

        // Holders of other types are left untouched.
        if (headerHolder instanceof IndexRowHolder) {
            holder = (IndexRowHolder) headerHolder;
        }

        if (holder != null) {
            // The field must be set before bindLabels, which draws from it.
            holder.field = sortOrder;

            holder.bindLabels();
        }
    }

    @Override
    public final void bindRow(UITableView table, RowHolder viewHolder, int section, int position) {
        QuoteData2 quote = null;
        QuoteRowHolder holder = null;

        if (viewHolder instanceof QuoteRowHolder) {
            holder = (QuoteRowHolder) viewHolder;
        }

        // Stale positions give a null item, and the holder is then bound with nulls, which blanks
        // it.
        PriceQuote item = position < rows.size() ? (PriceQuote) rows.get(position) : null;

        if (item != null) {
            quote = quoteCache.find(item.code, true);
        }

        if (holder != null) {
            // mainField is set before bindQuote so the row draws the current column.
            holder.mainField = sortOrder;

            holder.bindQuote(quote, item);

            // With the listener set, the row's actions reach onRowAction with its position.
            holder.listener = this;
        }
    }

    @Override
    public final void unbindRow(RowHolder viewHolder) {
        QuoteRowHolder holder = null;

        if (viewHolder instanceof QuoteRowHolder) {
            holder = (QuoteRowHolder) viewHolder;
        }

        if (holder != null) {
            // Blanks the holder and detaches it so a recycled row cannot call back into this
            // fragment.
            holder.bindQuote(null, null);
            holder.listener = null;
        }
    }

    @Override
    public final void onRowRecycled(RowHolder holder) {
    }

    @Override
    public final void onItemClick(UITableView sender, int section, int position) {
        // A plain tap opens a ticket with NaN as the price, while the ticket action in onRowAction
        // passes the last price.
        PriceQuote item = position < rows.size() ? (PriceQuote) rows.get(position) : null;

        if (item != null) {
            requestQuote(item.code, Double.NaN);
        }
    }

    @Override
    public final void onRowUnselected(UITableView sender, int position) {
    }

    @Override
    public final void onRowAction(RowHolder viewHolder, int offset, QuoteField field) {
        // ordinal 227 opens a ticket for the row; any other field becomes the rows' other column
        if (field.ordinal() != 227) {
            // the header and rows show it; the rows stay in contract month order
            sortOrder = field;

            // update
            UiUtils.runOnUi(new UiTask(10, this));
        } else {
            // Same bounds check as bindRow; an out-of-range offset does nothing.
            PriceQuote item = offset < rows.size() ? (PriceQuote) rows.get(offset) : null;

            if (item != null) {
                QuoteData2 quote = quoteCache.find(item.code, true);
                // NaN when the cache has no quote for the code.
                double lastPrice = quote != null ? quote.lastPrice : Double.NaN;

                requestQuote(item.code, lastPrice);
            }
        }
    }

    @Override
    public final void onScrolled(int offset, int itemcount) {
    }

    @Override
    public final void onContractSelected(Contract selected) {
        // A null choice keeps the current contract and only closes the popup.
        if (selected != null) {
            setSelectedContract(selected);
        }

        // hide picker
        Dialog popup = (Dialog2) views.h;
        if (popup != null && popup.isShowing()) {
            ((Dialog2) views.h).dismiss();
        }
    }

    @Override
    public final void markResumed() {
        dirty = true;
    }

    @Override
    public final void releaseViews() {
        super.releaseViews();

        // Dropping these lets onViewCreated build a new picker and popup tied to the new views.
        if (views.f != null) {
            views.f = null;
        }

        if (views.h != null) {
            views.h = null;
        }
    }

    @Override
    public final void resizePopup() {
        // The popup sits at 70% of the root height, converted from pixels by dividing by density;
        // for example, 1000 px at density 2.0 gives 700, then 350.
        int height = viewHolder.root.getMeasuredHeight();

        height = (int) ((double) height * 0.7);

        if (views.h != null) {
            ((Dialog2) views.h).setPosition(0, (int) (height / appState.displayMetrics.density));
        }
    }

    @Override
    public final void reloadContracts() {
        ContractSpec spec = null;
        ArrayList items = null;
        String country = null;
        String exchange = null;

        // only the HKEX market has contracts listed here
        if (market.ordinal() == 24) {
            // For any other market, country and exchange stay null when passed to findSpec.
            country = "HK";
            exchange = "HKEX";
        }

        spec = marketData.findSpec(country, exchange, false);

        // default
        productCode = spec != null ? spec.productCode : (short) 12;
        // Without a spec both codes return to 12 and 1, the constructor's defaults.
        sessionCode = spec != null ? spec.sessionCode : (short) 1;

        // Cleared and refilled under the list's own lock so threads that also lock it never see it
        // half-built.
        synchronized (contractCodes) {
            if (contractCodes.size() > 0) {
                contractCodes.clear();
            }

            items = new ArrayList();

            for (Object object : marketData.contracts) {
                Contract item = (Contract) object;

                // A contract qualifies only with a non-empty label, at least one quote, and
                // matching session and product codes.
                if (!StringUtils.isEmpty(item.label) && item.quotes.size() > 0
                        && item.sessionCode == sessionCode && item.productCode == productCode) {
                    items.add(object);
                }
            }

            // sort
            Collections.sort(items, new ContractComparator(3, this));

            // Codes are appended in sorted order, so contractCodes keeps the comparator's order.
            ArrayList copy = new ArrayList();
            copy.addAll(items);

            for (Object object : copy) {
                Contract item = (Contract) object;

                contractCodes.add(item.code);
            }
        }

        // refresh
        ContractPicker picker = (ContractPicker) views.f;
        if (picker != null) {
            picker.setContracts(contractCodes);
        }

        // An empty account code falls back to the market data default before any request uses it.
        if (StringUtils.isEmpty(accountCode)) {
            accountCode = marketData.defaultCode;
        }

        // Keeps the current selection, or else takes the contract of the first code; with no codes
        // it stays null, and setSelectedContract(null) empties the rows.
        Contract item = null;

        // first contract
        if (selectedContract == null && contractCodes.size() > 0) {
            item = marketData.findContract((ContractCode) contractCodes.get(0), false);
        } else if (selectedContract != null) {
            item = selectedContract;
        }

        // current contract
        setSelectedContract(item);
    }

    @Override
    public final void reapplySelected() {
        // Runs the selection again so quotes, rows and the redraw reflect current data.
        if (selectedContract != null) {
            setSelectedContract(selectedContract);
        }
    }

    public final void requestQuote(String contractCode, double lastPrice) {
        // Empty codes dispatch nothing.
        if (StringUtils.isEmpty(contractCode)) {
            return;
        }

        FillEvent fill = new FillEvent();
        fill.code = contractCode;
        fill.price = lastPrice;
        // The fill asks for a ticket to open at the given price; it travels inside a PlanInfo as a
        // DerivativesTicket event.
        fill.openTicket = true;

        PlanInfo plan = new PlanInfo();
        plan.fill = fill;

        // send event
        dispatchEvent(QuoteAction.DerivativesTicket, plan);
    }

    public final void subscribeQuotes(ArrayList requiredCodes) {
        if (requiredCodes == null) {
            requiredCodes = new ArrayList();
        }

        // Codes are split into two groups, each sent with its own request builder below.
        ArrayList altCodes = filterQuotes(requiredCodes);
        ArrayList realCodes = filterContracts(requiredCodes);

        resetView();

        // When not ready, no request goes out and loading is not changed here.
        if (isReady()) {
            if (realCodes.size() != 0) {
                OrderRequest request = Logger.buildRequest(realCodes);
                // A null request is skipped and nothing is reported.
                if (request != null) {
                    OrderSide side = new OrderSide(accountCode);

                    side.setCodes(realCodes);

                    sendRequest(request, side);
                }
            }

            // UI
            updateSelection(requiredCodes, true);

            // Loading is cleared only when there are no alt codes or no alt request could be
            // built; otherwise it stays on until onEventHideProgress sees the matching event.
            if (altCodes.size() != 0) {
                OrderRequest request = Logger.buildRequestAlt(altCodes);
                if (request != null) {
                    OrderSide side = new OrderSide(accountCode);

                    side.setCodes(altCodes);

                    sendRequest(request, side);
                } else {
                    setLoading(false);
                }
            } else {
                setLoading(false);
            }
        }
    }

    public final void setSelectedContract(Contract selected) {
        String label = null;
        ArrayList codes = new ArrayList();

        // Cleared first so that passing null leaves no selection.
        if (selectedContract != null) {
            selectedContract = null;
        }

        if (selected != null) {
            selectedContract = selected;

            for (Object object : selected.quotes) {
                PriceQuote item = (PriceQuote) object;

                // Skips empty, repeated and hidden codes; quotes A, A and a hidden B yield just
                // [A].
                if (!StringUtils.isEmpty(item.code) && !codes.contains(item.code) && !item.hidden) {
                    codes.add(item.code);
                }
            }
        }

        if (selectedContract != null) {
            label = selectedContract.name.text(appState.language, Language.English);

            UiUtils.runOnUi(new UiUpdate(this, 8, label));
        }

        UiUtils.runLater(new UiUpdate(this, 7, codes));

        // Replaced under its lock; an empty selection leaves the list empty, and so rows too.
        synchronized (contracts) {
            contracts.clear();

            if (selectedContract != null && selectedContract.quotes.size() > 0) {
                contracts.addAll(selectedContract.quotes);
            }
        }

        // update rows
        refreshSortedRows();

        // sort rows
        sortRows();

        // update UI
        UiUtils.runOnUi(new UiTask(10, this));
    }

    public final void refreshSortedRows() {
        ArrayList items = null;

        synchronized (contracts) {
            // Filter 7 decides which quotes become rows; if the filter call returns null, every
            // quote is used.
            RowFilter filter = new RowFilter(7);

            items = UiUtils.filter(contracts, filter);
        }

        synchronized (rows) {
            if (rows.size() > 0) {
                rows.clear();
            }

            rows.addAll(items != null ? items : contracts);
        }
    }

    public final void sortRows() {
        // Returns early on an empty list without taking the lock.
        if (rows.size() == 0) {
            return;
        }

        synchronized (rows) {
            Collections.sort(rows, new FieldComparator());
        }
    }
}
