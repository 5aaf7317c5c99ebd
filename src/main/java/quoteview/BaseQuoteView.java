package quoteview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.format.StyleKind;
import app.format.UiUtils;
import quote.ui.QuoteCells;
import types.QuoteField;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/**
 * A grid of caption and value rows (uc_pair_data_cell) built from PairEntry items: each entry
 * names its row; a row's caption is its first entry's, and its value shows the row's values, the
 * captioned one last ("IEP / IEV"; nothing while all are blank), or the first alone when its span
 * is 5. leftCol and rightCol pad its left and right edges (dp).
 */
public class BaseQuoteView extends LinearLayout {
    public QuoteListener listener;
    public int columnCount, leftCol, rightCol;
    public boolean needsRefresh, compactMode;
    public final ArrayList pairs = new ArrayList();
    /** The cells of each row. */
    public final ArrayList<QuoteCells> items = new ArrayList<>();

    public BaseQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** One row of cells for each row the entries name. */
    public void rebuildPairs() {
        int rows = 0;
        synchronized (pairs) {
            for (Object pair : pairs) {
                rows = Math.max(rows, ((PairEntry) pair).row + 1);
            }
        }
        removeAllViews();
        items.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < rows; i++) {
            View cell = inflater.inflate(LayoutRes.uc_pair_data_cell, this, false);
            QuoteCells cells = new QuoteCells();
            cells.caption = cell.findViewById(ViewIds.lblCap);
            cells.value = cell.findViewById(ViewIds.lblVal);
            addView(cell);
            items.add(cells);
        }
    }

    /** Draws every row, on the main thread. */
    public void refreshViews() {
        UiUtils.runOnMain(() -> {
            setPadding(UiUtils.dpToPx(leftCol), 0, UiUtils.dpToPx(rightCol), 0);
            for (int i = 0; i < items.size(); i++) {
                drawRow(i);
            }
        });
    }

    private void drawRow(int row) {
        if (row >= items.size()) {
            return;
        }
        ArrayList<PairEntry> inRow = new ArrayList<>();
        synchronized (pairs) {
            for (Object pair : pairs) {
                if (((PairEntry) pair).row == row) {
                    inRow.add((PairEntry) pair);
                }
            }
        }
        if (inRow.isEmpty()) {
            return;
        }
        PairEntry first = inRow.get(0);
        StringBuilder value = new StringBuilder(first.text);
        boolean blank = first.text.isEmpty();
        for (int i = 1; first.span != 5 && i < inRow.size(); i++) {
            value.insert(0, inRow.get(i).text + " / ");
            blank &= inRow.get(i).text.isEmpty();
        }
        QuoteCells cells = items.get(row);
        cells.caption.setText(first.label != null ? first.label : first.labelId != 0 ? UiUtils.getString(first.labelId) : "");
        cells.value.setText(blank ? "" : value);
        cells.value.setTextColor(UiUtils.styleColor(first.style, first.styleValue));
    }

    public PairEntry findPair(QuoteField field) {
        synchronized (pairs) {
            for (Object pair : pairs) {
                if (((PairEntry) pair).field == field) {
                    return (PairEntry) pair;
                }
            }
        }
        return null;
    }

    /** Sets a field's value text and style; its row is drawn on the main thread. */
    public void setPairValue(QuoteField field, boolean forceStyle, String value, StyleKind style, Double styleValue, boolean compact) {
        PairEntry pair = findPair(field);
        if (pair != null) {
            pair.text = value == null ? "" : value;
            pair.style = style;
            pair.styleValue = styleValue == null ? Double.NaN : styleValue;
            UiUtils.runOnMain(() -> drawRow(pair.row));
        }
    }

    /** Sets the caption of a field's row. */
    public void setPairLabel(QuoteField field, String label) {
        PairEntry pair = findPair(field);
        if (pair != null) {
            pair.label = label;
            UiUtils.runOnMain(() -> drawRow(pair.row));
        }
    }
}
