package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import lang.Language;
import table.BaseTableAdapter;
import types.Theme;

/** A table: one line per row of its adapter, top to bottom. */
public class TableBaseView extends LinearLayout {
    /** The table's settings: model is what its adapter shows. */
    public static final class TableConfig {
        public Object model;
    }

    public final Activity activity;
    public final TableConfig tableConfig = new TableConfig();
    public int totalRow;
    private BaseTableAdapter adapter;

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        activity = context instanceof Activity ? (Activity) context : null;
    }

    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        adapter.table = this;
        reloadRows();
    }

    public BaseTableAdapter getAdapter() {
        return adapter;
    }

    /** The number of rows that fit the table's height. */
    public void setTotalRow(int totalRow) {
        this.totalRow = totalRow;
    }

    /** Builds the rows again from the adapter. */
    public void reloadRows() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getRowCount(); i++) {
                addView(adapter.getRowView(i, this));
            }
        }
    }

    public void refreshTable() {
        reloadRows();
    }

    public void updateLanguage(Language language) {
        reloadRows();
    }

    public void updateTheme(Theme theme) {
        reloadRows();
    }
}
