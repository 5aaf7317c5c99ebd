package table;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/** The rows of a TableBaseView: how many there are and the view of each. */
public abstract class BaseTableAdapter {
    /** The table that shows these rows. */
    public TableBaseView table;
    public int viewWidth, viewHeight;

    public abstract int getRowCount();

    public abstract View getRowView(int row, ViewGroup parent);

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
    }
}
