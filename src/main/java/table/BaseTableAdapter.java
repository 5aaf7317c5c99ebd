package table;

import android.view.View;
import android.widget.BaseAdapter;

import types.QuoteField;

/** The adapter of a table's rows; its cells report button taps to the table's listener. */
public abstract class BaseTableAdapter extends BaseAdapter {
    public TableListener listener;

    /** The header row of the table's columns, or null for none. */
    public View getHeaderView(com.taltelin.mobilecore.workspace.core.table.TableBaseView table, android.view.ViewGroup parent) {
        return null;
    }

    /** A cell's button was tapped: the row and the button's field go to the listener. */
    public void notifyAction(View view, int section, int row, QuoteField field, int extra) {
        if (listener != null) {
            listener.onItemAction(view, row, field);
        }
    }
}
