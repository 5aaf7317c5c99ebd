/*
 * Lists the non-empty text of each row of a QuoteData2 as a tappable line, and rebuilds the list
 * whenever the quote reports its WntLink field. setDataContext moves the listener from the old
 * quote to the new one before a rebuild. Tapping a line opens that code's quote page through
 * ownerFragment.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.format.UiUtils;
import app.model.QuoteData2;
import app.model.RowData;
import base.BaseFragment;
import data.DataSource;
import g2.BrokerListener;
import model.PlanInfo;
import types.QuoteField;
import ui.resources.ColorRes;

/**
 * The warrants linked to an underlying (its WntLink rows), one line each; a tap opens the
 * warrant's quote through the owning fragment.
 */
public class UCMxWntView extends LinearLayout implements BrokerListener {
    public BaseFragment ownerFragment;
    public QuoteData2 data;

    public UCMxWntView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataContext(QuoteData2 quote) {
        // Detaching from the previous quote first stops its later changes from rebuilding this
        // view.
        if (data != null) {
            data.removeListener(this);
        }
        data = quote;
        if (quote != null) {
            // The view listens only for the WntLink field.
            quote.addListener(this, QuoteField.WntLink);
        }
        UiUtils.runOnMain(this::reload);
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        // Any notification rebuilds the whole list; the source and field are not checked.
        UiUtils.runOnMain(this::reload);
    }

    private void reload() {
        removeAllViews();
        ArrayList<String> codes = new ArrayList<>();
        if (data != null) {
            // Codes are copied while holding the rows lock, and the views are made after it is
            // released, so view work does not hold the quote's lock.
            synchronized (data.rows) {
                for (RowData row : data.rows) {
                    // Rows with empty text are skipped; duplicate codes give duplicate lines.
                    if (!row.text.isEmpty()) codes.add(row.text);
                }
            }
        }
        for (String code : codes) {
            TextView line = new TextView(getContext());
            line.setText(code);
            line.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
            line.setPadding(0, UiUtils.dpToPx(4), 0, UiUtils.dpToPx(4));
            line.setOnClickListener(v -> {
                PlanInfo plan = new PlanInfo();
                plan.symbol = code;
                // Without an owner fragment the tap does nothing.
                if (ownerFragment != null) quote.ui.QuotePage.open(ownerFragment, plan);
            });
            addView(line);
        }
    }
}
