/*
 * Turns nested sections into one flat row list for the confirmation table and builds a fresh row
 * view each time one is asked for. setSections has to run before rows show, and getRowView binds
 * each row to either order or a charge item, depending on its row type.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.account.ClientInfo;
import app.message.MarginMessage;
import app.ticket.TicketConfirmRow;
import app.ticket.TicketRowItem;
import table.BaseTableAdapter;
import types.QuoteField;

/**
 * The rows of the order confirmation: each section's rows in turn, its first row a heading. A
 * charge row (Total) shows the next of chargeItems; the others show the order.
 */
public final class TicketAdapter extends BaseTableAdapter {
    public final Activity activity;
    public final Object model;
    public final int kind;
    public Object order;
    public ClientInfo holding;
    public MarginMessage quote;
    public final ArrayList<Object> chargeItems = new ArrayList<>();
    /**
     * These are parallel lists: headings.get(i) tells whether rows.get(i) opens its section, and
     * setSections keeps the two lists the same length.
     */
    private final ArrayList<TicketRowItem> rows = new ArrayList<>();
    private final ArrayList<Boolean> headings = new ArrayList<>();

    public TicketAdapter(Activity activity, Object model, int kind) {
        this.activity = activity;
        this.model = model;
        this.kind = kind;
    }

    public void setSections(ArrayList<ArrayList<TicketRowItem>> sections) {
        rows.clear();
        headings.clear();
        // Locks the caller's list while copying it, so a writer that also synchronizes on that
        // list cannot change it mid-copy.
        synchronized (sections) {
            for (ArrayList<TicketRowItem> section : sections) {
                for (int i = 0; i < section.size(); i++) {
                    rows.add(section.get(i));
                    // Only a section's first row is marked as a heading, and an empty section adds
                    // no rows.
                    headings.add(i == 0);
                }
            }
        }
        refresh();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public View getRowView(int index, ViewGroup parent) {
        TicketRowItem item = rows.get(index);
        // A new row view is built on every call, and no views are reused.
        TicketConfirmRow row = new TicketConfirmRow(activity, parent, headings.get(index));
        Object data = order;
        if (item.rowType == QuoteField.Total) {
            // The n-th Total row gets chargeItems.get(n), counted from the Total rows before it.
            // For example, with Total rows at indices 2 and 5, index 5 counts one earlier Total
            // and takes chargeItems.get(1).
            int charge = 0;
            for (int i = 0; i < index; i++) {
                charge += rows.get(i).rowType == QuoteField.Total ? 1 : 0;
            }
            // When there are more Total rows than charge items, the extra Total rows are bound to
            // null.
            data = charge < chargeItems.size() ? chargeItems.get(charge) : null;
        }
        row.bind(data, item.text, item.rowType, true);
        return row.views.root;
    }
}
