/*
 * Shows a rights subscription entry's dates, entitlement id, description, market, stock,
 * subscription ratio, price and quantities as label/value rows. setDataContext follows a fixed
 * order: it detaches the old source, replaces rowPairs, rebuilds the view and the columns list,
 * attaches the new source and binds all columns. It then posts a RunnableDispatcher for the
 * description row's value view. Later notifications come through onDataUpdated, which rebinds one
 * field. Every cell is written without a numeric value, so styling depends only on the StyleKind
 * chosen here.
 */
package com.taltelin.mobilecore.workspace.trade.evnotra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import app.tortavo.RunnableDispatcher;

import ui.resources.StringRes;

import data.DataSource;

import java.util.ArrayList;
import java.util.Locale;

import lang.Language;

import app.data.RightsEntry;

import q4.LabelFieldPair;
import q4.PairsDataView;

import types.QuoteField;

/**
 * Label/value details view for a right subscription entitlement.
 */
public class EvnoTraDetailsDataView
        extends PairsDataView
{
    /**
     * Distinct non-None fields of the current rows, in row order. This list is handed to
     * addListener and iterated by applyColumns.
     */
    public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>();
    public RightsEntry data = null;
    /**
     * Becomes true only after a full applyColumns pass, which keeps the initial binding from
     * animating.
     */
    public boolean ready = false;

    public EvnoTraDetailsDataView( Context context, AttributeSet attrs )
    {
        super(context, attrs);
        this.viewMode = 5;
    }

    /**
     * Returns a fresh list of 10 rows, each with a different field.
     */
    private ArrayList<LabelFieldPair> getPairs()
    {
        // map each data item to a field/column & label pair, in display order
        final ArrayList<LabelFieldPair> ret = new ArrayList<LabelFieldPair>();
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_FROM ), QuoteField.DateFrom, 0, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_TO ), QuoteField.DateTo, 1, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_ENTITLEMENT_ID_S ), QuoteField.EntID, 2, false ) );
        // The description row is the only one built with an extra argument, 4.
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_DESCRIPTION ), QuoteField.Description, 3, 4, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_MARKET ), QuoteField.Exchange, 4, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_STOCK ), QuoteField.Symbol, 5, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_SUB_RATE ), QuoteField.Rate, 6, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_SUB_PRICE ), QuoteField.Price, 7, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_EXERCISABLE_QTY ), QuoteField.ExercisableQty, 8, false ) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_EXERCISED_QTY ), QuoteField.ExercisedQty, 9, false ) );
        return ret;
    }

    /**
     * A null argument detaches the old source and rebinds every row against an empty RightsEntry.
     */
    public void setDataContext( RightsEntry anIntent )
    {
        // unregister from last Data Source, if any
        if ( this.data != null )
        {
            this.data.removeListener( this );
            this.data = null;
        }

        // replace the row pairs, then rebuild the view and the field list
        final ArrayList<LabelFieldPair> pairs = this.getPairs();
        synchronized ( rowPairs )
        {
            rowPairs.clear();
            if ( pairs != null && pairs.size() > 0 )
                rowPairs.addAll( pairs );
        }

        super.clearView();
        rebuildColumns();
        super.buildView();

        // attach to the new data source, if any
        if ( anIntent != null )
        {
            this.data = anIntent;
            // addListener runs after rebuildColumns so the source is registered with the field
            // list of the new rows.
            this.data.addListener( this, this.columns );
        }
        applyColumns();

        // hand the description's value view to a runnable posted through UiUtils
        final LabelFieldPair pair = findPair( QuoteField.Description );
        if ( pair != null )
        {
            final Integer which = pair.index + 1;
            // rowViews is looked up under pair.index + 1, not pair.index. The containsKey check
            // avoids casting a missing entry.
            final TextView view = rowViews.containsKey( which ) ? (TextView) rowViews.get( which ) : null;
            if ( view != null )
            {
                UiUtils.post( new RunnableDispatcher(10, view ), uiHandler);
            }
        }
    }

    public final void rebuildColumns()
    {
        synchronized ( columns )
        {
            columns.clear();
            if ( rowPairs.size() > 0 )
            {
                for ( LabelFieldPair row : rowPairs )
                    if ( ! (row.field == QuoteField.None)
                            && ! columns.contains( row.field ) )
                        columns.add( row.field );
            }
        }
    }

    /**
     * Formats one field of data into cell text and a style, then writes it through setCell. It
     * returns early for null data or QuoteField.None.
     */
    public final void bindColumn( QuoteField field, RightsEntry data )
    {
        if ( data == null || field == QuoteField.None )
            return;

        String cell = null;
        StyleKind style = StyleKind.StyleDef;

        switch ( field )
        {
            case DateFrom: { style = StyleKind.StyleVal; cell = ValueFormatter.formatDateTime( FormatType.Date, data.dateFrom ); break; }
            case DateTo: { style = StyleKind.StyleVal; cell = ValueFormatter.formatDateTime( FormatType.Date, data.dateTo ); break; }
            case Price: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.Nominal, data.price, Integer.MIN_VALUE ); break; }
            // The text is read with the view's current language and Language.English passed to
            // getText.
            case Description: { style = StyleKind.StyleVal; cell = data.description.getText( language, Language.English ); break; }
            case EntID: { style = StyleKind.StyleVal; cell = data.entitlementId; break; }
            case Exchange: { style = StyleKind.StyleVal; cell = ValueFormatter.getExchangeName( data.exchange ); break; }
            case ExercisableQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.FormatQty, data.exercisableQty, Integer.MIN_VALUE ); break; }
            case ExercisedQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.FormatQty, data.exercisedQty, Integer.MIN_VALUE ); break; }
            case Symbol: { style = StyleKind.StyleVal; cell = data.stockCode; break; }
            // Both ends of the ratio are formatted with FormatSubRatio and joined with a colon.
            // For example, parts formatting to "1" and "5" give "1:5". When hasRatio is false the
            // cell is empty, even though both parts were formatted.
            case Rate:
            {
                style = StyleKind.StyleVal;
                final String n = ValueFormatter.formatByType( FormatType.FormatSubRatio, data.rateFrom, Integer.MIN_VALUE );
                final String d = ValueFormatter.formatByType( FormatType.FormatSubRatio, data.rateTo, Integer.MIN_VALUE );
                cell = data.hasRatio() ? String.format( Locale.US, "%s:%s", n, d ) : "";
                break;
            }
            default: { cell = ""; break; }
        }

        // A field with no row is formatted but never written. Animation requires both the row's
        // flashOnChange and ready.
        final LabelFieldPair pair = findPair(field);
        if ( pair != null )
        {
            boolean animate = pair.flashOnChange && ready;
            if ( pair.highlight )
                setCell( field, true, cell, style, null, animate );
            else
                setCell( field, false, cell, style, null, animate );
        }
    }

    @Override
    public final void applyColumns()
    {
        // With no source attached, rows are bound against a fresh empty RightsEntry, so every
        // row is rewritten.
        final RightsEntry context = data != null ? data : new RightsEntry(null, null );
        ready = false;
        for ( QuoteField column : columns )
            bindColumn( column, context );
        ready = true;
    }

    @Override
    public final void onDataUpdated( DataSource source, QuoteField field )
    {
        // Only RightsEntry sources are handled, and only the reported field is rebound.
        if ( source instanceof RightsEntry )
            bindColumn( field, (RightsEntry)source );
    }
}
