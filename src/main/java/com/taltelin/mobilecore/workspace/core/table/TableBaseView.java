package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import table.TableListener;

/** A table whose rows an adapter makes: reload lays out a row per item, top to bottom; a tap on a row tells the listener. */
public class TableBaseView extends LinearLayout {
    public final Activity activity;
    public ListAdapter adapter;
    public TableListener listener;

    public TableBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        reload();
    }

    /** Makes the rows again from the adapter. */
    public void reload() {
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int row = i;
            android.view.View view = adapter.getView(i, null, this);
            view.setOnClickListener(v -> {
                if (listener != null) listener.onCellClick(v, row, 0);
            });
            addView(view);
        }
        if (listener != null) listener.onTableUpdated();
    }
}
