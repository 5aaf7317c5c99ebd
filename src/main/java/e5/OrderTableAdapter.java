/*
 * Feeds a table view with the order details' rows: it keeps its own copy of the rows, builds the
 * header from the DialogHolder model's labels and widths, and makes each row view from the model's
 * fields and widths.
 */
package e5;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.data.InstrData;
import app.orders.view.OrderInstrRow;
import app.orders.view.TradeExecutionRow;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import model.MatchRecord;
import table.BaseTableAdapter;
import table.DialogHolder;

/** The order details' table rows: kind 3 one TradeExecutionRow per execution, 4 one OrderInstrRow per instruction. */
public class OrderTableAdapter extends BaseTableAdapter {
    public final Context context;
    public final float scale;
    public final int kind;
    public DialogHolder model = new DialogHolder();
    private ArrayList rows = new ArrayList();

    public OrderTableAdapter(Context context, float scale, int kind) {
        this.context = context;
        this.scale = scale;
        this.kind = kind;
    }

    public void setModel(DialogHolder model) {
        this.model = model;
    }

    /** The rows (copied); the table draws them again. */
    public void setRows(ArrayList rows) {
        // The parameter shadows the field, so this locks the caller's list while copying; later
        // changes to that list stay unseen until setRows is called again.
        synchronized (rows) {
            this.rows = new ArrayList(rows);
        }
        refresh();
    }

    /** The captions of the model's columns (its labels), as wide as its columns. */
    @Override
    public View getHeaderView(TableBaseView table, ViewGroup parent) {
        int[] captions = new int[model.headers.length];
        // Each header must be an Integer, else the cast throws ClassCastException.
        for (int i = 0; i < captions.length; i++) captions[i] = (Integer) model.headers[i];
        return captionRow(parent, captions, model.widths);
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public View getRowView(int row, ViewGroup parent) {
        // The parent's context must be an Activity. A new row is built on every call, nothing is
        // reused; any kind other than 4 gets a TradeExecutionRow, and each row object must fit its
        // row class's cast.
        Activity activity = (Activity) parent.getContext();
        if (kind == 4) {
            OrderInstrRow r = new OrderInstrRow(activity, parent);
            View v = r.build(model.fields, model.widths);
            r.bindData((InstrData) rows.get(row), true);
            return v;
        }
        TradeExecutionRow r = new TradeExecutionRow(activity, parent);
        View v = r.build(model.fields, model.widths);
        r.bindData((MatchRecord) rows.get(row), true);
        return v;
    }
}
