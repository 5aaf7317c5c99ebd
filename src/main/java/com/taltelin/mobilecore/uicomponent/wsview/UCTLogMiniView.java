package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.model.QuoteData2;

/** The quote summary's mini trade log; no quote layout built so far places it. */
public class UCTLogMiniView extends LinearLayout {
    public QuoteData2 data;
    public int rowCount, pageCount;

    public UCTLogMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayCount(int rows, int pages) {
        rowCount = rows;
        pageCount = pages;
    }

    public void setDataContext(QuoteData2 quote) {
        data = quote;
    }

    public void resizeCaptionHeight() {
    }
}
