/*
 * Shows a list of labelled quote figures for one instrument in a UICollectionView, and acts as
 * that view's data source. buildItems fills items with ColumnConfig rows chosen by layoutType and
 * the compactLayout flag. getItemCount, onBindViewHolder and onCellClick all look up rows in that
 * same list by position. setDataContext and setDataContextUdrly store the main and underlying
 * quotes, and each bound row takes one of the two depending on its enabled flag. refreshData posts
 * notifyDataChanged to the UI thread, so new rows or quotes appear once it has run.
 */
package com.taltelin.mobilecore.mxworkspace.quote;

import a3.CodeViewRefs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import g2.BrokerListener;
import data.DataSource;

import quote.ui.ColumnConfig;
import quote.ui.QuotePage;
import quote.ui.QuoteRowHolder;

import java.util.ArrayList;

import app.model.QuoteData2;

import l3.BaseView;

import model.PlanInfo;

import r.Codes;

import types.QuoteAction;
import types.QuoteField;

import app.format.UiUtils;
import app.format.ViewUtils;

import z2.BaseRowHolder;
import z2.CellAdapter;

/**
 * As CellAdapter, the inner collection view gets its row count, cells and clicks from here; the
 * BrokerListener state callback is left empty.
 */
public class UCQuotePairView extends BaseView implements BrokerListener, CellAdapter {
    /**
     * Owning page, read only by onCellClick to find the underlying quote and run the quote action;
     * taps do nothing while it is null.
     */
    public QuotePage parentPage;
    /**
     * Holds the collection view found in the constructor, which is null when the inflated layout
     * has no viewBox.
     */
    public final CodeViewRefs viewHolder = new CodeViewRefs();
    /**
     * Row definitions in display order, so position n in the collection view is items.get(n);
     * buildItems rebuilds it under its own lock.
     */
    public final ArrayList<ColumnConfig> items = new ArrayList<>();
    // unboxed enum value; Codes.ordinal maps it to the layout case
    public int layoutType = 1;
    /**
     * Quote bound to every row not flagged enabled; while it is null those rows get
     * setQuote(null).
     */
    public QuoteData2 dataContext = null;
    /**
     * Quote of the underlying instrument, bound only to rows flagged enabled, which are the two
     * underlying price rows of cases 3 and 5.
     */
    public QuoteData2 udrlyDataContext = null;

    public UCQuotePairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // returned view is this view and findViewById searches its own tree.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutRes.uc_pair_data_view,this,true);
        UICollectionView collectionView = (UICollectionView) view.findViewById(ViewIds.viewBox);
        viewHolder.collectionView = collectionView;
        // Without a viewBox no data source is set and the list stays empty; setting dataSource to
        // this makes the collection view call back getItemCount, onCreateViewHolder,
        // onBindViewHolder and onCellClick here.
        if(collectionView != null) {
            collectionView.selectable = false;
            collectionView.dataSource = this;
        }
    }

    /**
     * Each branch adds a fixed sequence of rows for one case of layoutType, and any value outside
     * the handled cases leaves the list empty; nothing here notifies the collection view, so the
     * new rows show once refreshData runs (setDataContext calls it).
     */
    public final void buildItems() {
        // The clear and all the adds run under one lock on items, so two rebuilds on different
        // threads cannot interleave their rows.
        synchronized(this.items) {
            if(this.items.size() > 0) {
                this.items.clear();
            }
            // when compactLayout is set, the basic price rows are left out
            if(Codes.ordinal(this.layoutType) == 4) {
                // Case 4 gives 11 rows, or 8 when compactLayout is set, and ends with the
                // underlying symbol row.
                if(!compactLayout) {
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_PREV_CLOSE,
                            QuoteField.PrevClose));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_LOW,
                            QuoteField.Low));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_TOVER,
                            QuoteField.Value));
                }
                this.items.add(new ColumnConfig(
                        StringRes.LBL_EX_PRICE,
                        QuoteField.ExPrice));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_IV,
                        QuoteField.IV));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_EFF_GEAR,
                        QuoteField.EffGear));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_DELTA,
                        QuoteField.Delta));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LAST_TRADE_DATE,
                        QuoteField.LastTradeDate));
                // Ask and bid spread share one row, built with the two-field constructor.
                this.items.add(new ColumnConfig(
                        StringRes.LBL_SPREAD,
                        QuoteField.AskSpread, QuoteField.BidSpread));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LOT_SIZE,
                        QuoteField.LotSize));
                // A primary field of UdrlySymbolRaw is what makes onBindViewHolder mark the cell
                // as an underlying link and makes onCellClick open the underlying's quote.
                this.items.add(new ColumnConfig(
                        StringRes.LBL_UDRLYING,
                        QuoteField.UdrlySymbolRaw));

            } else if(Codes.ordinal(this.layoutType) == 7) {
                // Case 7 has no compactLayout check, so it always yields these 4 rows.
                this.items.add(new ColumnConfig(
                        StringRes.LBL_OPEN,
                        QuoteField.Open));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_HIGH,
                        QuoteField.High));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_VOLUME,
                        QuoteField.Volume));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_PCTFLUCT,
                        QuoteField.PctFluct));

            } else if(Codes.ordinal(this.layoutType) == 3) {
                // Case 3 gives 11 rows, or 8 when compactLayout is set.
                if(!compactLayout) {
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_OPEN,
                            QuoteField.Open));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_HIGH,
                            QuoteField.High));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_VOLUME,
                            QuoteField.Volume));
                }
                // Only these two rows in the branch set enabled, so onBindViewHolder binds them to
                // udrlyDataContext instead of dataContext.
                ColumnConfig udrNomConfig = new ColumnConfig(
                        StringRes.LBL_UDRLY_PRICE,
                        QuoteField.Nominal);
                udrNomConfig.enabled = true;
                ColumnConfig udrChgConfig = new ColumnConfig(
                        StringRes.LBL_UDRLY_CHG_PCT,
                        QuoteField.PctChg);
                // addField attaches NetChg to the same row as PctChg, so one cell carries both
                // change figures.
                udrChgConfig.addField(QuoteField.NetChg);
                udrChgConfig.enabled = true;
                this.items.add(udrNomConfig);
                this.items.add(udrChgConfig);
                this.items.add(new ColumnConfig(
                        StringRes.LBL_THEORE_CHG,
                        QuoteField.TheorePctChg));
                // The Premium row has a null label; the Integer cast picks the label constructor,
                // since null alone would also fit the constructor whose first argument is a
                // QuoteField.
                this.items.add(new ColumnConfig(
                        (Integer) null,
                        QuoteField.Premium));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_OMV,
                        QuoteField.Omv));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_CV_RATIO,
                        QuoteField.CvRatio));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MONTH_HIGH,
                        QuoteField.High1M));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MONTH_LOW,
                        QuoteField.Low1M));

            } else if(Codes.ordinal(this.layoutType) == 6) {
                // Case 6 matches case 4 but has CallPrice in place of IV and Delta, giving 10
                // rows, or 7 when compactLayout is set.
                if(!compactLayout) {
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_PREV_CLOSE,
                            QuoteField.PrevClose));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_LOW,
                            QuoteField.Low));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_TOVER,
                            QuoteField.Value));
                }
                this.items.add(new ColumnConfig(
                        StringRes.LBL_EX_PRICE,
                        QuoteField.ExPrice));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_CALL_PRICE,
                        QuoteField.CallPrice));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_EFF_GEAR,
                        QuoteField.EffGear));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LAST_TRADE_DATE,
                        QuoteField.LastTradeDate));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_SPREAD,
                        QuoteField.AskSpread, QuoteField.BidSpread));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LOT_SIZE,
                        QuoteField.LotSize));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_UDRLYING,
                        QuoteField.UdrlySymbolRaw));

            } else if(Codes.ordinal(this.layoutType) == 5) {
                // Case 5 repeats case 3 without the OMV row, giving 10 rows, or 7 when
                // compactLayout is set.
                if(!compactLayout) {
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_OPEN,
                            QuoteField.Open));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_HIGH,
                            QuoteField.High));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_VOLUME,
                            QuoteField.Volume));
                }
                ColumnConfig udrNomConfig = new ColumnConfig(
                        StringRes.LBL_UDRLY_PRICE,
                        QuoteField.Nominal);
                udrNomConfig.enabled = true;
                ColumnConfig udrChgConfig = new ColumnConfig(
                        StringRes.LBL_UDRLY_CHG_PCT,
                        QuoteField.PctChg);
                udrChgConfig.addField(QuoteField.NetChg);
                udrChgConfig.enabled = true;
                this.items.add(udrNomConfig);
                this.items.add(udrChgConfig);
                this.items.add(new ColumnConfig(
                        StringRes.LBL_THEORE_CHG,
                        QuoteField.TheorePctChg));
                this.items.add(new ColumnConfig(
                        (Integer) null,
                        QuoteField.Premium));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_CV_RATIO,
                        QuoteField.CvRatio));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MONTH_HIGH,
                        QuoteField.High1M));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MONTH_LOW,
                        QuoteField.Low1M));

            } else if(Codes.ordinal(this.layoutType) == 2) {
                // Case 2 gives 12 rows, or 9 when compactLayout is set; this imbalance row is
                // built first but appended only after the lot size row, so it shows second to
                // last.
                ColumnConfig voltConfig = new ColumnConfig(
                        StringRes.LBL_IMBAL_QTY,
                        QuoteField.ImBalQty);
                voltConfig.addField(QuoteField.ImBalState);
                if(!compactLayout) {
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_PREV_CLOSE,
                            QuoteField.PrevClose));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_LOW,
                            QuoteField.Low));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_TOVER,
                            QuoteField.Value));
                }
                this.items.add(new ColumnConfig(
                        StringRes.LBL_PBOOK,
                        QuoteField.PBook));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_PE,
                        QuoteField.PE));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_EPS,
                        QuoteField.EPS));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_YIELD,
                        QuoteField.Yield));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MARKET_CAP,
                        QuoteField.MktCap));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_SPREAD,
                        QuoteField.AskSpread, QuoteField.BidSpread));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LOT_SIZE,
                        QuoteField.LotSize));
                this.items.add(voltConfig);
                this.items.add(new ColumnConfig(
                        StringRes.LBL_UPPER_LOWER_PRICE,
                        QuoteField.LowerPrice, QuoteField.UpperPrice));

            } else if(Codes.ordinal(this.layoutType) == 1) {
                // Case 1 gives 12 rows, or 9 when compactLayout is set.
                if(!compactLayout) {
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_OPEN,
                            QuoteField.Open));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_HIGH,
                            QuoteField.High));
                    this.items.add(new ColumnConfig(
                            StringRes.LBL_VOLUME,
                            QuoteField.Volume));
                }
                this.items.add(new ColumnConfig(
                        StringRes.LBL_YEAR_HIGH,
                        QuoteField.YearHigh));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_YEAR_LOW,
                        QuoteField.YearLow));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MONTH_HIGH,
                        QuoteField.High1M));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MONTH_LOW,
                        QuoteField.Low1M));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MA10,
                        QuoteField.EMA10));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_MA50,
                        QuoteField.EMA50));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_RSI14,
                        QuoteField.Rsi14));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_IEP_IEV,
                        QuoteField.IEV, QuoteField.IEP));
                // This row passes a QuoteField, VCMState, where other rows pass a label resource,
                // so it goes through a different ColumnConfig constructor.
                this.items.add(new ColumnConfig(
                        QuoteField.VCMState,
                        QuoteField.RefPriceHK));

            } else if(Codes.ordinal(this.layoutType) == 8) {
                // Case 8 ignores compactLayout and always adds these 4 rows.
                this.items.add(new ColumnConfig(
                        StringRes.LBL_PREV_CLOSE,
                        QuoteField.PrevClose));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LOW,
                        QuoteField.Low));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_TOVER,
                        QuoteField.Value));
                this.items.add(new ColumnConfig(
                        StringRes.LBL_LOT_SIZE,
                        QuoteField.LotSize));
            }
        }
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getTotal() {
        return this.items.size();
    }

    /**
     * The net effect is that dataContext becomes data, null included, and the branches only skip
     * the assignment when it is the same object; refreshData runs every time, so passing the same
     * quote again still redraws the cells after its fields change.
     */
    public void setDataContext(QuoteData2 data) {
        if(this.dataContext != data) {
            if(this.dataContext != null) {
                this.dataContext = null;
            }
            if(data != null) {
                this.dataContext = data;
            }
        }
        this.refreshData();
    }

    /**
     * Uses the same replacement logic as setDataContext but does not call refreshData, so
     * underlying rows show the new quote only at the next refresh; calling this before
     * setDataContext lets one refresh cover both quotes.
     */
    public void setDataContextUdrly(QuoteData2 udrlyData) {
        if(this.udrlyDataContext != udrlyData) {
            if(this.udrlyDataContext != null) {
                this.udrlyDataContext = null;
            }
            if(udrlyData != null) {
                this.udrlyDataContext = udrlyData;
            }
        }
    }

    @Override
    public final void refreshData() {
        // notifyDataChanged is handed to UiUtils.runOnUiThread, so this method can be called from
        // any thread, and the redraw reads whatever items and quotes are set when it runs.
        UiUtils.runOnUiThread(() -> {
            notifyDataChanged();
        });
    }

    /**
     * The attach and detach overrides only delegate to BaseView, and neither registers nor removes
     * a listener here.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final int getItemCount(UICollectionView collectionView) {
        return this.items.size();
    }

    @Override
    public final BaseRowHolder onCreateViewHolder(RecyclerView parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.uc_pair_data_cell, parent, false);
        return new QuoteRowHolder(v);
    }

    @Override
    public final void onBindViewHolder(
            UICollectionView collectionView,
            BaseRowHolder baseHolder, int position) {
        // Binding is skipped when the holder is not a QuoteRowHolder or the position is past the
        // end of items, for example position 11 when case 4 built 11 rows.
        QuoteRowHolder holder = null;
        if(baseHolder instanceof QuoteRowHolder) {
            holder = (QuoteRowHolder)baseHolder;
        }
        ColumnConfig config = null;
        if(position < this.items.size()) {
            config = this.items.get(position);
        }
        if(holder != null && config != null) {
            // Each cell gets the same fixed height of 25 dp, converted to pixels, so all rows line
            // up whatever their content.
            final int FIXED_HEIGHT_DP = 25;
            int fixedHeight = UiUtils.dpToPx(FIXED_HEIGHT_DP);
            ViewUtils.setHeight(holder.cellView, fixedHeight);
            // isUnderlyingLink is set on every bind, false for most rows, so a reused holder never
            // keeps the flag from the symbol row it showed before.
            holder.isUnderlyingLink = config.primaryField == QuoteField.UdrlySymbolRaw;
            holder.setValues(
                    config.value,
                    config.primaryField,
                    config.secondaryField,
                    config.sortOrder,
                    config.fieldList);
            // rows flagged enabled show the underlying's data
            holder.setQuote(config.enabled ? this.udrlyDataContext : this.dataContext);
        }
    }

    @Override
    public final void onViewRecycled(BaseRowHolder baseHolder) {
        QuoteRowHolder holder = null;
        if(baseHolder instanceof QuoteRowHolder) {
            holder = (QuoteRowHolder)baseHolder;
        }
        if(holder != null) {
            // Values are reset to None fields, sort order 0 and a null list, and the quote is
            // cleared, so a reused cell cannot show the previous row's label or figures before it
            // is bound again.
            holder.setValues(null, QuoteField.None, QuoteField.None, 0, null);
            holder.setQuote(null);
        }
    }

    @Override
    public final void onCellClick(int position) {
        ColumnConfig config = null;
        if(position < this.items.size()) {
            config = this.items.get(position);
        }
        if(config != null && this.parentPage != null) {
            if(config.primaryField == QuoteField.UdrlySymbolRaw) {
                QuoteData2 udrlyData = this.parentPage.udrlyData;
                if(udrlyData != null) {
                    String udrlySym = udrlyData.symbol;
                    if(!StringUtils.isEmpty(udrlySym)) {
                        PlanInfo planInfo = new PlanInfo();
                        planInfo.symbol = udrlySym;
                        this.parentPage.performAction(QuoteAction.QuoteL1, planInfo);
                    }
                }
            }
        }
    }

    @Override
    public final void onStateChanged(DataSource data, QuoteField field) {
    }
}
