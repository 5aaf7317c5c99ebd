package table;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import types.QuoteField;

/**
 * The rows of a TableBaseView: how many there are and the view of each, and an optional header
 * row; its cells report button taps to the table's listener.
 */
public abstract class BaseTableAdapter {
    /** The table that shows these rows. */
    public TableBaseView table;
    public TableListener listener;
    public int viewWidth, viewHeight;

    public abstract int getRowCount();

    public abstract View getRowView(int row, ViewGroup parent);

    /** The header row of the table's columns, or null for none. */
    public View getHeaderView(TableBaseView table, ViewGroup parent) {
        return null;
    }

    /** The table's size changed. */
    public void resize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setViewSize(int width, int height) {
        resize(width, height);
    }

    /** Shows the rows again. */
    public void refresh() {
        if (table != null) {
            table.reloadRows();
        }
    }

    /** A button of a row was tapped: the row's position and data, and the button's field. */
    public void onCellClick(View view, int position, Object rowData, types.QuoteField field, int extra) {
        notifyAction(view, 0, position, field, extra);
    }

    /** A cell's button was tapped: the row and the button's field go to the listener. */
    public void notifyAction(View view, int section, int row, QuoteField field, int extra) {
        if (listener != null) {
            listener.onItemAction(view, row, field);
        }
    }

    /** A row's button was tapped, as the order list's rows (rowData first) and the holding rows (section and row) report it. */
    public void onCellAction(View view, Object rowData, int row, QuoteField field, int extra) { onCellClick(view, row, rowData, field, extra); }

    public void onCellAction(View view, int section, int row, QuoteField field, int extra) { notifyAction(view, section, row, field, extra); }
}
