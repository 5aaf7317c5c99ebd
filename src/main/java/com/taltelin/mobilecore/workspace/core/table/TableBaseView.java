package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.format.UiUtils;
import lang.Language;
import table.BaseTableAdapter;
import table.DialogHolder;
import table.TableListener;
import types.QuoteField;
import types.SortOrder;
import types.Theme;

/**
 * A table: its adapter's header row (if any), then one line per row, top to bottom, then its
 * footers. A tap on a row goes to the listener's onItemClick (section 0, row); a tap on a column
 * header sorts by that column (ascending first, then it turns) through the listener's setSortState.
 */
public class TableBaseView extends LinearLayout {
    /** The table's settings: model is what its adapter shows. */
    public static final class TableConfig {
        public Object model;
    }

    /** The columns the table lays out. */
    public static class Layout {
        public final DialogHolder columnSet = new DialogHolder();
    }

    public final Activity activity;
    public final TableConfig tableConfig = new TableConfig();
    public final Layout layout = new Layout();
    public int totalRow;
    public TableListener listener;
    public QuoteField sortField = QuoteField.None;
    public SortOrder sortOrder = SortOrder.None;
    public boolean loading;
    private BaseTableAdapter adapter;
    private final ArrayList<View> footers = new ArrayList<>();
    private final ArrayList<View> rows = new ArrayList<>();

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        activity = context instanceof Activity ? (Activity) context : null;
    }

    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.table = this;
            adapter.listener = listener;
        }
        reloadRows();
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    /** The number of rows that fit the table's height. */
    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    /** Builds the header and the rows again from the adapter. */
    public void reloadRows() {
        removeAllViews();
        rows.clear();
        if (adapter != null) {
            View header = adapter.getHeaderView(this, this);
            if (header != null) {
                addView(header);
            }
            for (int i = 0; i < adapter.getRowCount(); i++) {
                View row = adapter.getRowView(i, this);
                final int index = i;
                if (listener != null) {
                    row.setOnClickListener(v -> listener.onItemClick(v, 0, index));
                }
                rows.add(row);
                addView(row);
            }
        }
        for (View footer : footers) {
            addView(footer);
        }
    }

    public void refreshTable() {
        reloadRows();
    }

    /** Draws the table again on the main thread. */
    public void refresh() {
        UiUtils.runOnMain(this::reloadRows);
    }

    /** The row views, top to bottom. */
    public ArrayList<View> rowViews() {
        return rows;
    }

    public void updateLanguage(Language language) {
        reloadRows();
    }

    public void updateTheme(Theme theme) {
        reloadRows();
    }

    public void setLanguage(Language language) {
        refresh();
    }

    public void setTheme(Theme theme) {
        refresh();
    }

    /** A tap on the header of the column with this field. */
    public void sortBy(QuoteField field) {
        SortOrder order = field == sortField && sortOrder == SortOrder.Ascending ? SortOrder.Descending : SortOrder.Ascending;
        if (listener != null) {
            listener.setSortState(field, order);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setScrollable(boolean scrollable) {
        setVerticalScrollBarEnabled(scrollable);
    }

    public void clearSelection() {
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    public void addFooter(View footer) {
        if (footer != null) {
            footers.add(footer);
            addView(footer);
        }
    }

    /** Whether the rows take taps. */
    public void setInteractive(boolean interactive) {
        for (View row : rows) {
            row.setEnabled(interactive);
        }
    }

    /** The order details' names: its scale, reloadData and relayout. */
    public final Metrics metrics = new Metrics(getResources().getDisplayMetrics().density);

    public static final class Metrics {
        public final float scale;

        Metrics(float scale) { this.scale = scale; }
    }

    public void reloadData(boolean keepPosition) { refresh(); }

    public void relayout() { requestLayout(); }
    public void reload() {
        reloadRows();
    }
}
