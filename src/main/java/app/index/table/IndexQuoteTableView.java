/*
 * Shows one quote row of index fields in a list table, fed by a single QuoteData2 source. The
 * constructor fixes the column order, which depends on the market. createCellView stores the cells
 * it recognises in cellViews, keyed by the field's ordinal. setData swaps the source and
 * subscribes this view to the column fields. After that, onFieldChanged passes each changed field
 * to updateField, which formats the value and writes it into the stored cell. refreshAll repaints
 * every column without flashing, and bindStyles reapplies the theme before calling it.
 */
package app.index.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;
import app.format.FormatType;

import app.chart.ui.StockNameView;

import ui.resources.ColorRes;

import g2.BrokerListener;
import data.DataSource;

import rows.RowViews;

import java.util.ArrayList;
import java.util.Locale;

import app.model.QuoteData2;

import lang.Language;

import model.Market;
import types.QuoteField;
import types.Theme;

import listview.BaseListView;
import listview.CellContext;

public final class IndexQuoteTableView extends BaseListView implements BrokerListener
{
    /**
     * Raw list of QuoteField values in display order; it is both the subscription passed to
     * addListener and the set that refreshAll repaints.
     */
    public final ArrayList columns;
    /**
     * References to the cells built by createCellView; updateField writes only through these, so a
     * field whose cell was never built has a null view here.
     */
    public final RowViews cellViews;
    /**
     * Current data source; null until setData attaches one and again after setData(null, …).
     */
    public QuoteData2 quoteData;

    public IndexQuoteTableView(Activity hostActivity, ViewGroup rootView)
    {
        super(hostActivity, rootView);

        this.columns  = new ArrayList();
        this.cellViews   = new RowViews();
        this.quoteData = null;

        // Display mode 3 uses a row height of 40 and keeps one column frozen.
        if (this.config.displayMode == 3) { rowHeight = 40; frozenColumns = 1; }

        columns.clear();

        columns.add(QuoteField.Symbol);
        columns.add(QuoteField.LongName);
        columns.add(QuoteField.Nominal);
        columns.add(QuoteField.PrevClose);
        columns.add(QuoteField.Volume);
        columns.add(QuoteField.Value);
        columns.add(QuoteField.Open);
        columns.add(QuoteField.High);
        columns.add(QuoteField.Low);

        // VN markets get IndexType, FlagCE_FL, RelVol and then PctFluct, for 13 columns; every
        // other market ends with AFEFundFlow, for 10.
        QuoteField lastAdded;

        if (this.config.market == Market.VN)
        {
            columns.add(QuoteField.IndexType);
            columns.add(QuoteField.FlagCE_FL);
            columns.add(QuoteField.RelVol);
            lastAdded = QuoteField.PctFluct;
        }
        else lastAdded = QuoteField.AFEFundFlow;

        columns.add(lastAdded);
    }

    @Override
    public final View createCellView(int position, CellContext ctx)
    {
        // The base class builds the default cell; the switch only records it, except for the name
        // column, where it may be replaced.
        View cell = super.createCellView(position, ctx);

        int viewType = ctx.viewType;

        // cases are QuoteField ordinals
        switch (ctx.field.ordinal())
        {
            // Rank cell: in HK it gets a blank circle background, which bindStyles applies again
            // after a theme change.
            case 144:
            {
                TextView rankView = (TextView) cell;
                this.cellViews.rankView = rankView;
                if (rankView != null && this.config.market == Market.HK)
                {
                    rankView.setBackgroundResource(UiUtils.getDrawableId (ColorRes.DRAW_TR_BLANK_CIRCLE));
                }
                break;
            }
            case 188:
                this.cellViews.symbolView = (TextView) cell;
                cellViews.symbolView.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
                break;
            case 192:
                // View type 8 swaps the plain name cell for a StockNameView and returns that
                // instead; updateField then writes both code and name into its labels rather than
                // into symbolView and nameView.
                if (viewType == 8)
                {
                    View nameView = new StockNameView(context);
                    this.cellViews.nameBlockView = nameView;
                    cell = nameView;
                }
                else
                this.cellViews.nameView = (TextView) cell;
                break;
            case 227:
                this.cellViews.priceView = (TextView) cell;
                break;
            case 230:
                this.cellViews.netChangeView = (TextView) cell;
                break;
            case 231:
                this.cellViews.pctChangeView = (TextView) cell;

                break;
            case 240:
                this.cellViews.openView = (TextView) cell;
                break;
            case 241:
                this.cellViews.highView = (TextView) cell;
                break;
            case 245:
                this.cellViews.lowView = (TextView) cell;
                break;
            case 249:
                this.cellViews.volumeView = (TextView) cell;
                break;
            case 255:
                this.cellViews.turnoverView = (TextView) cell;
                break;
            case 272:
                this.cellViews.buyVolumeView = (TextView) cell;
                break;
            case 274:
                this.cellViews.sellVolumeView = (TextView) cell;
                break;
            case 292:
                this.cellViews.fluctuationView = (TextView) cell;
                break;
            case 316:
                this.cellViews.relVolumeView = (TextView) cell;
                break;
            case 374:
                // This cell must be an ImageView, because updateField styles it with applyStyle
                // instead of setting text.
                this.cellViews.indexTypeView = (ImageView) cell;
                break;
            case 381:
                this.cellViews.fundFlowView = (TextView) cell;
                break;
            default:
                break;
        }

        return cell;
    }

    @Override
    public final void finalize() throws Throwable
    {
        // Detaches this view from its current source so the source stops delivering field changes
        // to it; false skips the reload.
        setData (null, false);

        super.finalize();
    }

    @Override
    public final void refreshAll()
    {
        // With no source, an empty record stands in, so updateField's null check does not skip
        // every column.
        final QuoteData2 data = quoteData != null ? quoteData : new QuoteData2 ("");

        final ArrayList fields = columns;

        // Flashing is off while every column is repainted, so price, volume and turnover cells,
        // which pass flashChanges, do not flash; it is turned back on afterwards.
        flashChanges = false;

        for (QuoteField field : (ArrayList<QuoteField>) fields) updateField (field,data);

        flashChanges = true;
    }

    @Override
    public final void onQuoteEvent(Language locale)
    {
        // Only the long name depends on language; it is re-read with config.language, not the
        // locale argument.
        final QuoteField fname = QuoteField.LongName;

        updateField(fname, quoteData);
    }

    @Override
    public final void bindStyles(Theme theme)
    {
        super.bindStyles(theme);

        // cellViews is null only before this class's constructor body has assigned it.
        if (cellViews == null) return;

        if (cellViews.rankView != null && config.market == Market.HK)
        {
            cellViews.rankView.setBackgroundResource(UiUtils.getDrawableId (ColorRes.DRAW_TR_BLANK_CIRCLE));
        }

        if (cellViews.nameBlockView != null)
        {
            // Restyles the name block's labels: the code uses the caption style and the name uses
            // the value style.
            ViewUtils.styleView (((StockNameView) cellViews.nameBlockView).labels.codeLabel, StyleKind.StyleDefCap,null,false);
            ViewUtils.styleView (((StockNameView) cellViews.nameBlockView).labels.nameLabel, StyleKind.StyleVal,null,false);
        }

        // Repaints all columns so the values pick up the new styles.
        refreshAll();
    }

    public final void setData(QuoteData2 data, boolean loadData)
    {
        // The old source is detached before the new one is attached, so passing the same object
        // again ends with exactly one registration for the column fields.
        DataSource source = quoteData;

        if (source != null)
        {
            source.removeListener(this);
            quoteData = null;
        }

        if (data != null)
        {
            this.quoteData = data;
            source = data;
            source.addListener(this,columns);
        }
        // The reload runs even when data is null.
        if (loadData) this.reloadData();
    }

    public final void updateField (QuoteField name, QuoteData2 data)
    {
        final RowViews cell = cellViews;

        // None is never drawn, and a missing record or missing cell set returns without touching
        // any view.
        if (cell == null || data == null || name == QuoteField.None) return;

        // cases are QuoteField ordinals; 240 and 292 end in the Open update below the switch
        switch (name.ordinal())
        {
            case 188:
            {
                // Prefers the StockNameView code label when view type 8 created one.
                TextView symV = cell.nameBlockView != null ? ((StockNameView) cell.nameBlockView).labels.codeLabel : cell.symbolView;

                setCellText (symV, ValueFormatter.formatField(FormatType.FormatSymbol,data.symbol));
                // Rank is 1-based: rowIndex 0 shows "1". Locale.US keeps the digits ASCII.
                setCellText (cell.rankView, String.format(Locale.US, "%d", rowIndex + 1));
                return;
            }

            case 192:
            {
                TextView nameV = cell.nameBlockView != null ? ((StockNameView) cell.nameBlockView).labels.nameLabel : cell.nameView;

                setCellText (nameV, data.getLongName (config.language));
                return;
            }

            // Either price ordinal redraws price, net change and percent change together, and also
            // sets the heatmap from pctChange; all three cells take their style from the sign of
            // netChange.
            case 227:
            case 228:
            {
                final String src = ValueFormatter.formatByType (FormatType.TablePrice, data.nominal, Integer.MIN_VALUE);
                final String chg = ValueFormatter.formatByType (FormatType.NetChg, data.netChange,Integer.MIN_VALUE);
                final String pct = ValueFormatter.formatByType (FormatType.PctChg, data.pctChange,Integer.MIN_VALUE);

                applyStyle(decorations.heatmapView, StyleKind.StyleHeatmap10,data.pctChange);

                setStyledText (cell.priceView, src, StyleKind.StyleVal, data.netChange, flashChanges);
                setStyledText (cell.netChangeView, chg, StyleKind.StyleUpDown, data.netChange,false);
                setStyledText (cell.pctChangeView, pct, StyleKind.StyleUpDown,data.netChange,false);
                return;
            }

            case 240:
                break;

            case 241:
                // The high and low cells are styled by their own flags rather than by the sign of
                // the change.
                setStyledText(cell.highView, ValueFormatter.formatByType(FormatType.High,data.high,Integer.MIN_VALUE),StyleKind.FlagHigh, data.highFlag,false);
                return;

            case 245:
                setStyledText(cell.lowView, ValueFormatter.formatByType(FormatType.Low,data.low,Integer.MIN_VALUE),StyleKind.FlagLow, data.lowFlag,false);
                return;

            case 249:
                // Volume and turnover flash only outside refreshAll.
                setStyledText (cell.volumeView, ValueFormatter.formatByType(FormatType.Volume,data.volume,Integer.MIN_VALUE), StyleKind.StyleVal,null,flashChanges);
                return;

            case 255:
                setStyledText (cell.turnoverView, ValueFormatter.formatByType(FormatType.Turnover,data.turnover,Integer.MIN_VALUE), StyleKind.StyleVal,null,flashChanges);
                return;

            case 272:
                setCellText(cell.buyVolumeView, ValueFormatter.formatByType(FormatType.FBuyVol,data.foreignBuyVolume,Integer.MIN_VALUE));
                return;

            case 274:
                setCellText(cell.sellVolumeView, ValueFormatter.formatByType(FormatType.FSellVol,data.foreignSellVolume, Integer.MIN_VALUE));
                return;

            case 292:
                setCellText(cell.fluctuationView,ValueFormatter.formatByType(FormatType.PFluct,data.pctFluct, Integer.MIN_VALUE));
                break;

            case 316:
                setCellText (cell.relVolumeView, ValueFormatter.formatByType(FormatType.RelVol,data.relVolume,Integer.MIN_VALUE));
                return;

            case 374:
                applyStyle (cell.indexTypeView, StyleKind.IndexType,data.indexType);
                return;

            case 381:
                setStyledText (cell.fundFlowView, ValueFormatter.formatByType (FormatType.FormatAFEFF,data.afeFundFlow,Integer.MIN_VALUE), StyleKind.StyleUpDown,data.afeFundFlow,false);
                return;

            case 428:
                // Writes into the base class decoration, not a cellViews entry; createCellView
                // stores no cell for this ordinal.
                applyStyle (decorations.flagView,StyleKind.CE_FL,data.ceFlFlag);
                return;

            default:
                return;
        }

        // Reached only through the break in case 240 or 292; every other case returns first.
        setStyledText (cell.openView, ValueFormatter.formatByType(FormatType.Open,data.open,Integer.MIN_VALUE),StyleKind.FlagOpen, data.openFlag,false);
    }

    @Override
    public final void onFieldChanged(DataSource source, final QuoteField name)
    {
        // Changes from sources that are not QuoteData2 are ignored.
        if (source instanceof QuoteData2)
        {
            final QuoteData2 info = (QuoteData2) source;

            updateField(name, info);
        }
    }
}
