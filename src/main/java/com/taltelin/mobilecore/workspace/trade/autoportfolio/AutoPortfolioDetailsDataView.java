/*
 * Shows an auto-portfolio holding's quantities, prices, profit and loss, bought and sold totals,
 * fees and dividend as label/value rows. setDataContext sets everything up in order: it fills the
 * inherited rowPairs from getPairs, clears and rebuilds the view, and derives the columns list
 * from those rows. It then subscribes to the StockData for those columns and binds every column
 * once through applyColumns. After that, onDataUpdated rebinds one field per notification. The
 * ready flag is false during a full rebind, so a cell may only animate on updates after the first
 * full pass.
 */
package com.taltelin.mobilecore.workspace.trade.autoportfolio;

import android.content.Context;
import android.util.AttributeSet;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.ValueFormatter;

import ui.resources.StringRes;

import data.DataSource;

import java.util.ArrayList;

import account.StockData;

import q4.LabelFieldPair;
import q4.PairsDataView;

import types.QuoteField;

/**
 * Label/value details view for an auto-portfolio holding.
 */
public class AutoPortfolioDetailsDataView
        extends PairsDataView
{
    /**
     * Holds the distinct non-None fields of the current rows, in row order. The same list is
     * handed to addListener as the fields this view listens for, and applyColumns iterates over
     * it.
     */
    public final ArrayList<QuoteField> columns = new ArrayList<QuoteField>();
    /**
     * The source this view is currently registered with, or null when none is attached.
     */
    public StockData data = null;
    /**
     * Set to true only once applyColumns has bound every column. bindColumn ANDs it with the row's
     * flashOnChange, so the initial fill never animates.
     */
    public boolean ready = false;

    public AutoPortfolioDetailsDataView( Context context, AttributeSet attrs )
    {
        super(context, attrs);
        this.viewMode = 5;
    }

    /**
     * Builds a fresh list on each call, with 19 rows. Every row names a different field and none
     * names QuoteField.None.
     */
    private ArrayList<LabelFieldPair> getPairs()
    {
        // map each data item to a field/column & label pair, in display order
        final ArrayList<LabelFieldPair> ret = new ArrayList<LabelFieldPair>();
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_SELLABLE_QTY ), QuoteField.AvailQty, 0, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_RECEIVING_QTY ), QuoteField.ReceivingQty, 1, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_ONHOLD_QTY ), QuoteField.OnHoldQty, 2, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_MARKET_PRICE ), QuoteField.MarketPrice, 3, false) );
        // This row has no label resource, and its position argument 3 is the same one the market
        // price row uses.
        ret.add( new LabelFieldPair( QuoteField.PriceChgFlag, 3, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_MARKET_VALUE ), QuoteField.MarketValue, 4, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_UNREALIZED_PL ), QuoteField.UnrealizedPL, 5, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_UNREALIZED_PL_PCT ), QuoteField.UnrealizedPLPct, 6, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_WEIGHT ), QuoteField.Weight, 7, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_AVG_BOUGHT_PRICE ), QuoteField.AvgBoughtPrice, 8, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_TOTAL_BOUGHT_QTY ), QuoteField.TotalBoughtQty, 9, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_TOTAL_BOUGHT_CONSIDERATION ), QuoteField.TotalBoughtConsideration, 10, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_BOUGHT_FEE ), QuoteField.BoughtFee, 11, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_TOTAL_SOLD_QTY ), QuoteField.TotalSoldQty, 12, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_TOTAL_SOLD_CONSIDERATION ), QuoteField.TotalSoldConsideration, 13, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_AVG_SOLD_PRICE ), QuoteField.AvgSoldPrice, 14, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_SOLD_FEE ), QuoteField.SoldFee, 15, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_CASH_DIVIDEND ), QuoteField.CashDividend, 16, false) );
        ret.add( new LabelFieldPair( Integer.valueOf( StringRes.LBL_REALIZED_PL ), QuoteField.RealizedPL, 17, false) );
        return ret;
    }

    /**
     * The old source is removed first so it stops calling onDataUpdated on this view. Columns are
     * rebuilt before addListener so the new source is registered with the new field list. A null
     * argument still reaches applyColumns, which rebinds every row against an empty StockData.
     */
    public void setDataContext( StockData anIntent )
    {
        // unregister from last Data Source, if any
        if ( this.data != null )
        {
            this.data.removeListener( this );
            this.data = null;
        }

        // replace the row pairs, then rebuild the view and the field list
        final ArrayList<LabelFieldPair> pairs = this.getPairs();
        // The list is locked while it is replaced, and the size check leaves rowPairs empty when
        // getPairs returns nothing.
        synchronized ( rowPairs )
        {
            rowPairs.clear();
            if ( pairs != null && pairs.size() > 0 )
                rowPairs.addAll( pairs );
        }

        super.clearView();
        // This runs between clearView and buildView, so by the time a source is attached, columns
        // already matches the new rows.
        rebuildColumns();
        super.buildView();

        // attach to the new data source, if any
        if ( anIntent != null )
        {
            this.data = anIntent;
            this.data.addListener( this, this.columns );
        }
        applyColumns();
    }

    /**
     * Collects each row's field once, skipping None and repeats, so a field shown in two rows is
     * subscribed and bound only once. With the rows above, columns ends with 19 entries.
     */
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
     * Turns one field of data into cell text, a style and an optional number, then hands them to
     * setCell for the matching row. It returns at once for null data or QuoteField.None.
     */
    public final void bindColumn( QuoteField field, StockData data )
    {
        if ( data == null || field == QuoteField.None )
            return;

        String cell = null;
        Number num = null;
        StyleKind style = StyleKind.StyleDef;

        switch ( field )
        {
            case AvailQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.FormatSellableQty, data.availQty, Integer.MIN_VALUE ); break; }
            case ReceivingQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.ReceivingQty, data.receivingQty, Integer.MIN_VALUE ); break; }
            case OnHoldQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.OnHoldQty, data.onHoldQty, Integer.MIN_VALUE ); break; }
            // Amount-like fields pass their raw value as num with StyleDownOnly. Plain fields
            // leave num null and use StyleVal.
            case MarketValue: { num = data.marketValue; cell = ValueFormatter.formatByType( FormatType.Turnover, data.marketValue, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            // For both MarketPrice and PriceChgFlag, the cell text is the formatted market price,
            // num is priceChgFlag, and the style that ends up applied is StyleUpDown.
            case MarketPrice: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.MarketPrice, data.marketPrice, Integer.MIN_VALUE );  num = data.priceChgFlag; style = StyleKind.StyleUpDown; break; }
            case PriceChgFlag: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.MarketPrice, data.marketPrice, Integer.MIN_VALUE );  num = data.priceChgFlag; style = StyleKind.StyleUpDown; break; }
            case UnrealizedPL: { num = data.unrealizedPL; cell = ValueFormatter.formatByType( FormatType.UnrealizedPL, data.unrealizedPL, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            case UnrealizedPLPct: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.UnrealizedPLPct, data.unrealizedPLPct, Integer.MIN_VALUE ); break; }
            case Weight: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.Weight, data.weight, Integer.MIN_VALUE ); break; }
            case AvgBoughtPrice: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.AvgBoughtPrice, data.avgBoughtPrice, Integer.MIN_VALUE );  style = StyleKind.StyleVal; break; }
            case TotalBoughtQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.TotalBoughtQty, data.totalBoughtQty, Integer.MIN_VALUE );  style = StyleKind.StyleVal; break; }
            case TotalBoughtConsideration: { num = data.totalBoughtConsideration; cell = ValueFormatter.formatByType( FormatType.TotalBoughtConsideration, data.totalBoughtConsideration, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            case BoughtFee: { num = data.boughtFee; cell = ValueFormatter.formatByType( FormatType.BoughtFee, data.boughtFee, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            case TotalSoldQty: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.TotalSoldQty, data.totalSoldQty, Integer.MIN_VALUE );  style = StyleKind.StyleVal; break; }
            case TotalSoldConsideration: { num = data.totalSoldConsideration; cell = ValueFormatter.formatByType( FormatType.TotalSoldConsideration, data.totalSoldConsideration, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            case AvgSoldPrice: { style = StyleKind.StyleVal; cell = ValueFormatter.formatByType( FormatType.AvgSoldPrice, data.avgSoldPrice, Integer.MIN_VALUE );  style = StyleKind.StyleVal; break; }
            case SoldFee: { num = data.soldFee; cell = ValueFormatter.formatByType( FormatType.SoldFee, data.soldFee, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            case CashDividend: { num = data.cashDividend; cell = ValueFormatter.formatByType( FormatType.CashDividend, data.cashDividend, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            case RealizedPL: { num = data.realizedPL; cell = ValueFormatter.formatByType( FormatType.RealizedPL, data.realizedPL, Integer.MIN_VALUE );  style = StyleKind.StyleDownOnly; break; }
            // Any field without a case here gets an empty cell.
            default: { cell = ""; break; }
        }

        // A field with no row in rowPairs is formatted but never written.
        final LabelFieldPair pair = findPair(field);
        if ( pair != null )
        {
            // A cell animates only when its row asks for flashing and the call comes after a
            // completed applyColumns pass.
            boolean animate = pair.flashOnChange && ready;
            if ( pair.highlight )
                setCell( field, true, cell, style, num, animate );
            else
                setCell( field, false, cell, style, num, animate );
        }
    }

    /**
     * Without an attached source, rows are bound against new StockData(null, null), so every row
     * is rewritten from that object. ready is held false throughout so none of these writes
     * animates.
     */
    @Override
    public final void applyColumns()
    {
        final StockData context = data != null ? data : new StockData(null, null );
        ready = false;
        for ( QuoteField column : columns )
            bindColumn( column, context );
        ready = true;
    }

    /**
     * Sources that are not StockData are ignored, and only the single field reported is rebound.
     */
    @Override
    public final void onDataUpdated( DataSource source, QuoteField field )
    {
        if ( source instanceof StockData )
            bindColumn( field, (StockData)source );
    }
}
