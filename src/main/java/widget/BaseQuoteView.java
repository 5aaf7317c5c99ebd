/*
 * Adapts quoteview.BaseQuoteView to a second set of method names: each method forwards to one
 * inherited method with the same arguments.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

import app.format.StyleKind;
import lang.Language;
import types.QuoteField;

/** quoteview.BaseQuoteView under the names LormeDorStockDataView uses (entries, buildRows, ...). */
public class BaseQuoteView extends quoteview.BaseQuoteView {
    public QuoteDataListener quoteListener;
    public int displayStyle;
    /** Cleared while a batch of values is written. */
    public boolean redrawEnabled = true;
    /**
     * Bound once, after the superclass constructor, to whatever pairs holds then; a later
     * reassignment of pairs is not seen here.
     */
    public final ArrayList entries = pairs;

    public BaseQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void buildRows() {
        rebuildPairs();
    }

    public void layoutRows() {
        refreshViews();
    }

    /**
     * Every pair found must be a FieldEntry or the cast throws; a null result passes through.
     */
    public FieldEntry findEntry(QuoteField field) {
        return (FieldEntry) findPair(field);
    }

    public void setFieldValue(QuoteField field, boolean emphasized, String text, StyleKind style, Double styleValue, boolean signed) {
        setPairValue(field, emphasized, text, style, styleValue, signed);
    }

    public void setFieldLabel(QuoteField field, String label) {
        setPairLabel(field, label);
    }

    /** The captions in the new language. */
    public void onLanguageChanged(Language lang) {
        // Only redraws the existing views; lang is not read here.
        refreshViews();
    }
}
