package com.taltelin.mobilecore.uicomponent.wsview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.chart.ui.QuoteListAdapter;
import app.format.UiUtils;
import app.model.QuoteData2;
import app.tortavo.RunnableDispatcher;
import app.ui.ViewTaskRunnable;
import types.QuoteField;

/**
 * The trade log table of a quote (the chart's): a list of its trades, newest first, that its
 * adapter fills from the quote's trade log as the feed adds trades. Once laid out, the adapter
 * learns the table's size and starts its refresh timer (ViewTaskRunnable's default kind).
 */
public class UCTLogTableView extends FrameLayout {
    public final CustListView listView;
    public final QuoteListAdapter adapter;

    public UCTLogTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new CustListView(context, null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new QuoteListAdapter((Activity) context, listView);
    }

    public Object getAdapter() {
        return adapter;
    }

    /** Shows the trade log of the quote (none for null), listening for its new trades. */
    public void setDataContext(QuoteData2 quote) {
        if (adapter.quoteData != null) {
            adapter.quoteData.unsubscribe(adapter);
        }
        adapter.quoteData = quote;
        if (quote != null) {
            quote.subscribe(adapter, QuoteField.TradeLog);
        }
        UiUtils.runOnUiThread(new RunnableDispatcher(18, adapter), adapter.activity);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new ViewTaskRunnable(29, this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter.refreshTimer != null) {
            adapter.refreshTimer.cancel();
            adapter.refreshTimer = null;
        }
    }
}
