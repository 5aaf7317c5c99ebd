/*
 * Shows the client's cash statement as a table fed from the data store's cashStatements list.
 * refreshOnStart registers for CashStatements updates and calls setLoading(true), which sends a
 * query coded from selectedItemId. The reply comes back through onQueryResponse, which clears the
 * busy flag and rebuilds the rows. Store updates rebuild the rows on the main thread through
 * onDataUpdated. The isBusy flag links the two paths: a CashStatement reply is acted on only while
 * a query is outstanding. Built row views are tracked so each rebuild can unbind the old ones
 * before the adapter's rows are swapped.
 */
package app.transactions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import app.format.RequestBuilder;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.record.CashStatement;
import app.widgets.DialogHolder;
import base.BaseFragment;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import data.DataSource;
import event.AccountEvent;
import message.AccountMessage;
import message.Event;
import model.ItemId;
import protocol.ActionKind;
import table.BaseTableAdapter;
import table.TableListener;
import types.QuoteField;
import types.ScreenId;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The cash statement (ScreenId.CashStatement): the client's statement rows from CashStatement
 * ("UQ254"), asked for one category at a time (the picker; All asks for every category). The
 * query icon asks again; while the query runs the table takes no taps.
 */
public class TransactionScreen extends BaseFragment implements TableListener {
    /** Which picker is open. */
    public static final class SelectorInfo {
        public int id;
    }

    public static DialogHolder sharedDialog;
    /** The columns the phone shows, with their widths in dp. */
    static final QuoteField[] FIELDS = {QuoteField.TradeDate, QuoteField.TrType, QuoteField.Description, QuoteField.Deposit, QuoteField.Withdraw};
    /**
     * The widths match FIELDS and HEADERS index by index, so all three arrays must stay the same
     * length.
     */
    static final int[] WIDTHS = {68, 80, 88, 62, 62};
    static final int[] HEADERS = {StringRes.LBL_DATE, StringRes.LBL_TYPE, StringRes.LBL_DESCRIPTION, StringRes.LBL_DEPOSIT, StringRes.LBL_WITHDRAW};

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SelectorInfo selectorInfo = new SelectorInfo();
    /**
     * Holds every ItemId constant except the first in declaration order, copied into a mutable
     * list.
     */
    public final ArrayList<ItemId> selectorItems = new ArrayList<>(Arrays.asList(ItemId.values()).subList(1, ItemId.values().length));
    public ItemId selectedItemId = ItemId.All;
    /**
     * firstFilter starts as the same list object as selectorItems, not a copy, so a change to one
     * shows in the other.
     */
    public ArrayList<ItemId> firstFilter = selectorItems, secondFilter = new ArrayList<>();
    public ItemId firstSelection = ItemId.All, secondSelection = ItemId.None;
    public boolean isBusy;
    public TableBaseView table;
    public SelectorList selectorList;
    public DialogHolder selectorDialog;
    private TextView titleView, filterView;
    private final ArrayList<TransactionRowView> rowViews = new ArrayList<>();
    private final StatementAdapter adapter = new StatementAdapter();

    public TransactionScreen() {
        screenId = ScreenId.CashStatement;
    }

    /** The statement rows, one TransactionRowView each. */
    final class StatementAdapter extends BaseTableAdapter {
        /**
         * showRows replaces this list with a fresh snapshot of the store; it is not edited in
         * place.
         */
        ArrayList<CashStatement> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public View getHeaderView(TableBaseView table, ViewGroup parent) {
            return captionRow(parent, HEADERS, WIDTHS);
        }

        @Override
        public View getRowView(int position, ViewGroup parent) {
            TransactionRowView row = new TransactionRowView((Activity) parent.getContext(), parent);
            View view = row.build(FIELDS, WIDTHS);
            // Binds the row to its statement record. The next showRows unbinds it by passing null
            // sources and false.
            row.bindSources(rows.get(position), null, true);
            // Each built row is remembered here so the next rebuild can unbind it. The list grows
            // with every row the table asks for until then.
            rowViews.add(row);
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.cashstatement_view_ctrl, container, false);
        titleView = view.findViewById(ViewIds.tv_Title);
        filterView = view.findViewById(ViewIds.btn_Filter);
        table = view.findViewById(ViewIds.view_TableContent);
        filterView.setOnClickListener(new ActionClickListener(this, 3));
        view.findViewById(ViewIds.btn_Query_Icon).setOnClickListener(new ActionClickListener(this, DeferredAction.DLG_SHOW));
        selectorList = new SelectorList((Activity) inflater.getContext());
        selectorList.owner = this;
        selectorDialog = new DialogHolder(inflater.getContext());
        selectorDialog.setContentView(selectorList);
        table.listener = this;
        table.setAdapter(adapter);
        return view;
    }

    @Override
    public void refreshOnStart() {
        loaded = true;
        // The client id is copied at start, and setLoading sends each query for this copy.
        clientId = settings.clientId;
        setTitleText(titleView, StringRes.TT_CASH_STATEMENT);
        setTextSafe(filterView, ValueFormatter.getLinkupLabel(selectedItemId));
        // This registration is undone in clearDataContext. Without that, onDataUpdated would keep
        // firing after the screen's data is cleared.
        dataStore.addListener(this, QuoteField.CashStatements);
        // Sends the first query and marks the screen busy.
        setLoading(true);
    }

    @Override
    public void clearDataContext(boolean cons) {
        super.clearDataContext(cons);
        dataStore.removeListener(this, QuoteField.CashStatements);
    }

    /** Busy: the query goes out and the table takes no taps until its reply. */
    @Override
    public void setLoading(boolean busy) {
        // isBusy is set before the request goes out, so a reply that arrives quickly still passes
        // the check in onQueryResponse.
        isBusy = busy;
        super.setLoading(busy);
        // This is posted for both the busy and the idle state, so the DLG_SHOW action runs on the
        // main thread after every change.
        UiUtils.postTo(new DeferredAction(this, DeferredAction.DLG_SHOW), handler);
        // Only the busy edge sends a query. The setLoading(false) call made on a reply does not
        // start another one.
        if (busy) {
            sendRequest(RequestBuilder.buildCashStatementQuery(clientId, RequestBuilder.orderTypeCodeOf(selectedItemId)), new AccountEvent(clientId));
        }
    }

    /** Shows the picker with the items, the selection marked. */
    public void showSelector(View anchor, ArrayList<ItemId> items, ItemId selection) {
        selectorList.setItems(items);
        selectorList.setSelectedItem(selection);
        selectorDialog.show();
    }

    /** A category was picked: the filter shows it and the statement is asked for again. */
    public void applySelection(int id, String label) {
        // Shows the picked label, then runs the query again through setLoading(true).
        setTextSafe(filterView, label);
        setLoading(true);
    }

    @Override
    public void onQueryResponse(Event response) {
        AccountMessage message = (AccountMessage) response;
        // Replies of other kinds are ignored. So is a CashStatement reply that arrives when no
        // query is outstanding.
        if (message.type == ActionKind.CashStatement && isBusy) {
            if (!message.success) {
                // A failed query still goes on to clear the busy state and redraw with whatever
                // the store holds.
                showMessage(message.errorMessage);
            }
            setLoading(false);
            showRows();
        }
    }

    @Override
    public void onDataUpdated(DataSource source, QuoteField field) {
        if (field == QuoteField.CashStatements) {
            // Store updates may come from another thread, so the rebuild is posted to the main
            // thread, where the views live.
            UiUtils.runOnMain(this::showRows);
        }
    }

    private void showRows() {
        // The old row views are unbound first, so they stop showing records that are about to be
        // replaced.
        for (TransactionRowView row : rowViews) {
            row.bindSources(null, null, false);
        }
        rowViews.clear();
        // The list is copied under its own lock, so the adapter gets a stable snapshot while other
        // threads may be writing to it.
        synchronized (dataStore.cashStatements) {
            adapter.rows = new ArrayList<>(dataStore.cashStatements);
        }
        // The refresh makes the table ask the adapter again, and the fresh row views it builds go
        // into rowViews.
        table.refresh();
    }
}
