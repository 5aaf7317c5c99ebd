/*
 * Binds one row of a futures quote list to a QuoteData2 source. bindQuote moves the listener
 * registration from the old quote to the new one, rebuilds the tracked field list, registers for
 * those fields and calls refreshAll, which writes every field to the views and then posts a UiTask
 * to the UI thread. After that, onQuoteChanged redraws single fields as the source reports them.
 * mainField chooses which value (net change, percent change, volume or open interest) is written
 * to the view found as lbl_Other. The fields and changeFields lists are locked on themselves
 * whenever they are rebuilt or iterated.
 */
package app.futures.hkex;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import ui.resources.ViewIds;

import data.DataSource;

import app.contract.PriceQuote;

import app.model.QuoteData2;

import ui.UiTask;

import lang.Language;

import types.QuoteField;
import types.Theme;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import util.StringUtils;

import table.RowHolder;

import java.util.ArrayList;

public final class QuoteRowHolder extends RowHolder {

    /**
     * Clears and refills the seven tracked fields; their order is the order in which refreshAll
     * redraws them.
     */
    public final void rebuildFields() {
        synchronized (fields) {
            if (fields.size() > 0) {fields.clear();}
            fields.add(QuoteField.Symbol);
            fields.add(QuoteField.LongName);
            fields.add(QuoteField.Nominal);
            fields.add(QuoteField.PctChg);
            fields.add(QuoteField.NetChg);
            fields.add(QuoteField.Volume);
            fields.add(QuoteField.OpenInterest);
        }
    }

    /**
     * The first switch writes the fixed columns; the second writes the lbl_Other view only when
     * field equals mainField. A field that neither switch handles has no effect.
     */
    public final void updateField(QuoteField field, QuoteData2 quote) {
        if (field == QuoteField.None || quote == null) {return;}
        switch (field) {
	        case Nominal:
                setValue((TextView) views.g, ValueFormatter.formatByType(FormatType.FuturesNominal, quote.nominal, Integer.MIN_VALUE), StyleKind.StyleUpDown, quote.pctChg, true);
	        	break;
	        case PctChg:
                applyChangeStyle((TextView) views.f, StyleKind.PctChg, quote.pctChg, false);
                // Percent change also drives the up/down style of the nominal price, so the
                // nominal is redrawn on every percent change update.
                updateField(QuoteField.Nominal, quote);
	        	break;
	        case Symbol:
                setText((TextView) views.e, quote.symbol);
                break;
	        case LongName:
                // If the source has no name in the current language, the quoteInfo name table is
                // used, falling back to English.
                String str = quote.nameFor(RowHolder.config.languageCode);
                if (StringUtils.isEmpty(str) && quoteInfo != null) {
                    str = quoteInfo.names.get(RowHolder.config.languageCode, Language.English);
                }
                setText((TextView) views.d, str);
                break;
        }

        // Example: with mainField Volume, a PctChg update restyles views.f but leaves its text
        // alone, and only a Volume update writes the formatted volume there.
        if (field == mainField) {
            String str = null;
            switch (field) {
                case NetChg:
                    str = ValueFormatter.formatByType(FormatType.NetChg, quote.netChg, Integer.MIN_VALUE);
                    break;
                case OpenInterest:
                    str = ValueFormatter.formatByType(FormatType.FuturesQty, quote.openInterest, Integer.MIN_VALUE);
                    break;
                case PctChg:
                    str = ValueFormatter.formatByType(FormatType.PctChg, quote.pctChg, Integer.MIN_VALUE);
                    break;
                case Volume:
                    str = ValueFormatter.formatByType(FormatType.Volume, quote.volume, Integer.MIN_VALUE);
                    break;
            }

            // Fields without a formatter clear the label instead of leaving stale text.
            if (str == null) {str = "";}
            setText((TextView) views.f, str);
        }
    }

    public final void refreshAll() {
        // The flag is cleared because this pass redraws every tracked field.
        pendingUpdate = false;
        QuoteData2 quote = this.quote;
        // With no bound quote, a fresh QuoteData2 is rendered so the pass still runs over every
        // field.
        if (quote == null) {quote = new QuoteData2("");}
        synchronized (fields) {
            for (QuoteField field : (ArrayList<QuoteField>) this.fields) {
                updateField(field, quote);
            }
        }
        UiUtils.runOnUiThread(new UiTask(9, this));
    }

    //　登記新的行情
    public final void bindQuote(QuoteData2 quoteData2, PriceQuote priceQuote) {
        // Re-binding the same instance keeps its registration but still updates quoteInfo and
        // refreshes.
        if (this.quote != quoteData2) {
            // The old quote is unregistered first so it stops calling back into this row.
            if (this.quote != null) {
                this.quote.removeListener(this);
                this.quote = null;
            }
            if (quoteData2 != null) {
                this.quote = quoteData2;
                // Fields are rebuilt before addListener because that list is handed over with the
                // registration.
                rebuildFields();
                this.quote.addListener(this, this.fields);
            }
        }
        // quoteInfo is replaced even when the quote is unchanged or null.
        this.quoteInfo = priceQuote;
        refreshAll();
    }

    @Override
    public final void onUpdate(Theme theme) {}

    @Override
    public final void onQuoteChanged(DataSource source, QuoteField field) {
        if (source instanceof QuoteData2) {
            QuoteData2 input = (QuoteData2) source;
            // Callbacks from any source other than the currently bound quote, such as one left
            // over from before a rebind, are ignored.
            if (input.equals(this.quote)) {updateField(field, input);}
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {refreshAll();}

    public QuoteRowHolder(View view) {
        super(view);
        views = new android.support.v4.media.c_2(0);
        views.a = (Button) view.findViewById(ViewIds.btn_Price);
        views.b = (CustButton)view.findViewById(ViewIds.btn_Other);
        views.c = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        views.d = (TextView) view.findViewById(ViewIds.lbl_Name);
        views.e = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        views.f = (TextView) view.findViewById(ViewIds.lbl_Other);
        views.g = (TextView) view.findViewById(ViewIds.lbl_Price);
        views.h = view.findViewById(ViewIds.viewSep);

        // The second argument tells the listener which of the two buttons was clicked.
        if (views.a != null) {((Button) views.a).setOnClickListener(new RowClickListener(this, 0));}
        if (views.b != null) {((CustButton) views.b).setOnClickListener(new RowClickListener(this, 1));}

        rebuildFields();

        // changeFields holds the same four fields that the mainField switch in updateField can
        // format.
        synchronized (changeFields) {
            if (changeFields.size() > 0) {changeFields.clear();}
            changeFields.add(QuoteField.PctChg);
            changeFields.add(QuoteField.NetChg);
            changeFields.add(QuoteField.Volume);
            changeFields.add(QuoteField.OpenInterest);
        }
    }

    public final android.support.v4.media.c_2 views;

    /**
     * Because updateField returns early for None, no update writes text to views.f while mainField
     * is None.
     */
    public QuoteField mainField = QuoteField.None;
    public final ArrayList fields = new ArrayList();
    public final ArrayList changeFields = new ArrayList();

    public QuoteData2 quote = null;
    public PriceQuote quoteInfo = null;
}
