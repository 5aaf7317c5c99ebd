package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.view.View;

/** The trade log table: the adapter of its rows. */
public class UCTLogTableView extends View {
    public Object adapter;

    public UCTLogTableView(Context context) {
        super(context);
    }

    public Object getAdapter() {
        return adapter;
    }
}
