/*
 * onCreateView wires the filter button to the picker dialog, the query icon to a new request and
 * the table to PendingAdapter; refreshOnStart then sets the client, title and filter text and
 * sends the first query. Each send shows the loading state. onQueryResponse clears it, and after a
 * list reply it rebuilds the rows from the data store; after a cancel it queries again on success
 * or shows the error. Every request uses the selected code and the stored client id.
 */
package transactions;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import account.PendingTransaction;
import app.format.FormatType;
import app.format.RequestBuilder;
import app.format.ValueFormatter;
import app.widgets.DialogHolder;
import base.BaseFragment;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import event.AccountEvent;
import message.AccountMessage;
import message.Event;
import protocol.ActionKind;
import protocol.ResponseMessage;
import table.BaseTableAdapter;
import table.TableListener;
import types.QuoteField;
import types.ScreenId;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The pending transactions (ScreenId.PendingTrans): the client's transactions from PendingTrans
 * ("UQ259"), of one transaction code at a time (the code picker, SingleChoiceListAdapter; ALL asks
 * for every code). A row's cancel button sends PendingTransCancel ("UQ260") and, once it is
 * done, the list is asked for again.
 */
public class SymbolPanel extends BaseFragment implements TableListener {
    /**
     * FIELDS, WIDTHS and HEADERS are parallel by index, giving each column's field, width and
     * caption id; the cancel column's caption id is 0.
     */
    static final QuoteField[] FIELDS = {QuoteField.RefNo, QuoteField.TransDate, QuoteField.TransCode, QuoteField.Amount, QuoteField.Status, QuoteField.BtnCancel};
    static final int[] WIDTHS = {52, 72, 46, 72, 76, 42};
    static final int[] HEADERS = {StringRes.LBL_REF_NO, StringRes.LBL_DATE, StringRes.LBL_TYPE, StringRes.LBL_AMOUNT, StringRes.LBL_STATUS, 0};

    /** The codes the picker offers. */
    public final ArrayList<String> knownSymbols = new ArrayList<>(Arrays.asList("ALL", "OCT", "ORS", "OST", "OCIA"));
    /**
     * Starts at ALL, so the first query covers every code.
     */
    public String selectedSymbol = "ALL";
    /** The code filter's view. */
    public TextView symbolView;
    public SingleChoiceListAdapter picker;
    public DialogHolder pickerDialog;
    private TextView titleView;
    private TableBaseView table;
    /**
     * Every row view the adapter builds, kept so showRows can unbind them all before new data
     * comes in.
     */
    private final ArrayList<TransactionRowView> rowViews = new ArrayList<>();
    private final PendingAdapter adapter = new PendingAdapter();

    public SymbolPanel() {
        screenId = ScreenId.PendingTrans;
    }

    /** The pending transactions, one TransactionRowView each. */
    final class PendingAdapter extends BaseTableAdapter {
        /**
         * Replaced by a fresh copy in showRows, never changed in place.
         */
        ArrayList<PendingTransaction> rows = new ArrayList<>();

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
            // getRowView builds a new row on each call and does not reuse one; each row stays in
            // rowViews until the next showRows.
            TransactionRowView row = new TransactionRowView((Activity) parent.getContext(), parent);
            row.owner = SymbolPanel.this;
            View view = row.build(FIELDS, WIDTHS);
            row.bindRecord(rows.get(position), true);
            rowViews.add(row);
            return view;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.cashstatement_view_ctrl, container, false);
        titleView = view.findViewById(ViewIds.tv_Title);
        symbolView = view.findViewById(ViewIds.btn_Filter);
        table = view.findViewById(ViewIds.view_TableContent);
        picker = new SingleChoiceListAdapter((Activity) inflater.getContext());
        picker.owner = this;
        pickerDialog = new DialogHolder(inflater.getContext());
        pickerDialog.setContentView(picker);
        // The picker is refilled and reselected on every open, so it shows knownSymbols and
        // selectedSymbol as they are at that moment. The height is 12 plus 35 per code, e.g. 5
        // codes give 187.
        symbolView.setOnClickListener(v -> {
            picker.setItems(knownSymbols);
            picker.setSelectedItem(selectedSymbol);
            pickerDialog.resize(350, 12 + knownSymbols.size() * 35);
            pickerDialog.show();
        });
        view.findViewById(ViewIds.btn_Query_Icon).setOnClickListener(v -> refreshQuery());
        table.listener = this;
        table.setAdapter(adapter);
        return view;
    }

    @Override
    public void refreshOnStart() {
        // clientId is read from settings here, so later queries and cancels use the client that
        // was current at start.
        loaded = true;
        clientId = settings.clientId;
        setTitleText(titleView, StringRes.TT_PENDING_TRANS);
        // The filter text is set before the first query goes out.
        refreshSelection();
        refreshQuery();
    }

    /** Asks for the client's pending transactions of the selected code. */
    public void refreshQuery() {
        send(RequestBuilder.buildPendingTransQuery(clientId, selectedSymbol));
    }

    /** The filter shows the selected code. */
    public void refreshSelection() {
        setTextSafe(symbolView, ValueFormatter.formatField(FormatType.TranCode, selectedSymbol));
    }

    /** Asks the server to cancel the transaction. */
    public void cancelTransaction(PendingTransaction transaction) {
        // A null transaction sends nothing and leaves the loading state as it was.
        if (transaction != null) {
            send(RequestBuilder.buildPendingTransCancelRequest(clientId, transaction.refNum));
        }
    }

    private void send(ResponseMessage request) {
        // Loading is turned on before each request; only PendingTrans and PendingTransCancel
        // replies turn it off.
        setLoading(true);
        sendRequest(request, new AccountEvent(clientId));
    }

    @Override
    public void onQueryResponse(Event response) {
        // The cast requires every reply here to be an AccountMessage; replies of any other
        // ActionKind leave the screen, loading included, as it is.
        AccountMessage message = (AccountMessage) response;
        if (message.type == ActionKind.PendingTrans) {
            setLoading(false);
            showRows();
        } else if (message.type == ActionKind.PendingTransCancel) {
            setLoading(false);
            if (message.success) {
                // After a successful cancel, the list is asked for again rather than the row being
                // removed locally, so the rows match the server's list.
                refreshQuery();
            } else {
                showMessage(message.errorMessage);
            }
        }
    }

    private void showRows() {
        // Old rows are unbound and forgotten first, so rowViews holds only the rows built after
        // this refresh.
        for (TransactionRowView row : rowViews) {
            row.bindRecord(null, false);
        }
        rowViews.clear();
        // The client's list is copied under the shared map's lock, so later changes to it do not
        // alter the rows shown; a client with no entry gets an empty table.
        synchronized (dataStore.pendingTransactions) {
            ArrayList<PendingTransaction> list = dataStore.pendingTransactions.get(clientId);
            adapter.rows = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        table.refresh();
    }
}
