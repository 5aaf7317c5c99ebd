/*
 * Handles taps on a futures quote row's buttons. It finds the tapped row's index and a quote
 * field, then passes both to the holder's listener. Action 0 sends Nominal. Action 1 sends the
 * field after the holder's main field in its change list.
 */
package app.futures.hkex;

import android.view.View;
import android.view.ViewParent;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;

import types.QuoteField;

/** A futures row's buttons: 0 the price (opens the ticket), 1 the other column (shows the next field). */
public final class RowClickListener implements View.OnClickListener {
    private final QuoteRowHolder holder;
    private final int action;

    public RowClickListener(QuoteRowHolder holder, int action) {
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the tap does nothing.
        if (holder.listener == null) return;
        ViewParent parent = holder.itemView.getParent();
        while (parent != null && !(parent instanceof UITableView)) parent = parent.getParent();
        // The bound position is mapped through the enclosing UITableView; with no such ancestor,
        // it is used as the row as is.
        int row = parent == null ? holder.boundPosition : UITableView.getIndexPath((UITableView) parent, holder.boundPosition).row;
        QuoteField field = QuoteField.Nominal;
        if (action == 1) {
            ArrayList fields = holder.changeFields;
            int at = fields.indexOf(holder.mainField);
            // Wraps round: with three fields and the main one at index 2, (2+1)%3 gives index 0. A
            // main field missing from the list gives index -1, so the first field is used.
            field = (QuoteField) fields.get((at + 1) % fields.size());
        }
        holder.listener.onRowAction(holder, row, field);
    }
}
