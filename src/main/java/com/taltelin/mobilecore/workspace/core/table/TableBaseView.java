package com.taltelin.mobilecore.workspace.core.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.format.UiUtils;
import lang.Language;
import table.BaseTableAdapter;
import table.DialogHolder;
import table.TableListener;
import types.QuoteField;
import types.SortOrder;
import types.Theme;

/**
 * A table: a header row over scrolling rows, both drawn by its adapter, and footers below the rows.
 * A tap on a row goes to the listener's onItemClick (section 0, row); a tap on a column header
 * sorts by that column (ascending first, then it turns) through the listener's setSortState.
 */
public class TableBaseView extends LinearLayout {
    /** The columns the table lays out. */
    public static class Layout {
        public final DialogHolder columnSet = new DialogHolder();
    }

    public final Layout layout = new Layout();
    public TableListener listener;
    public QuoteField sortField = QuoteField.None;
    public SortOrder sortOrder = SortOrder.None;
    public boolean loading;
    private BaseTableAdapter adapter;
    private final LinearLayout header, rows, footers;
    private final ScrollView scroller;

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scroller = new ScrollView(context);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        scroller.addView(body);
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        footers = new LinearLayout(context);
        footers.setOrientation(VERTICAL);
        body.addView(rows);
        body.addView(footers);
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.listener = listener;
        }
        refresh();
    }

    /** Draws the header and the rows again from the adapter, on the main thread. */
    public void refresh() {
        UiUtils.runOnMain(() -> {
            header.removeAllViews();
            rows.removeAllViews();
            if (adapter == null) {
                return;
            }
            View head = adapter.getHeaderView(this, header);
            if (head != null) {
                header.addView(head);
            }
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, rows);
                final int index = i;
                row.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onItemClick(v, 0, index);
                    }
                });
                rows.addView(row);
            }
        });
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
        scroller.setVerticalScrollBarEnabled(scrollable);
    }

    public void setLanguage(Language language) {
        refresh();
    }

    public void setTheme(Theme theme) {
        refresh();
    }

    public void clearSelection() {
    }

    public int getFooterViewsCount() {
        return footers.getChildCount();
    }

    public void addFooter(View footer) {
        if (footer != null) {
            footers.addView(footer);
        }
    }

    /** Whether the rows take taps. */
    public void setInteractive(boolean interactive) {
        rows.setEnabled(interactive);
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).setEnabled(interactive);
        }
    }
}
