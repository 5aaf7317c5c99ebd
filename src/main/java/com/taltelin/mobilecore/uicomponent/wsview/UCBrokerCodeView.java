/*
 * Shows a fixed grid of broker codes for one side of a quote in a UICollectionView whose data
 * source is this view. setDataContext subscribes to a QuoteData2 and stores it in data. Its change
 * callbacks, and refresh, post a BrokerCodeTask to the UI thread. onBindViewHolder then reads
 * data's bid or ask list, chosen by isBid, for each of the rowCount * colCount cells. isBid and
 * colCount come from layout attributes in the constructor, so they are fixed before a data context
 * is set or the grid asks for items.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import a3.CodeViewRefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import core.AppContext;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StyleableRes;
import ui.resources.ViewIds;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import app.model.QuoteData2;

import l3.BaseView;

import types.QuoteField;

import app.format.UiUtils;
import app.format.ViewUtils;

import app.chart.ui.BrokerCellHolder;
import cells.BrokerCodeTask;

import z2.BaseRowHolder;
import z2.CellAdapter;

public class UCBrokerCodeView extends BaseView implements CellAdapter, BrokerListener {
    /**
     * Defaults for the grid size; the constructor overrides them from XML attributes and only then
     * passes colCount to the collection view.
     */
    public int rowCount = 8;
    public int colCount = 5;
    public boolean isBid = true;
    /**
     * When false, list entries fill the grid down columns instead of across rows; see
     * onBindViewHolder.
     */
    public boolean highlighted = false;
    public QuoteData2 data = null;

    public final CodeViewRefs cellRefs = new CodeViewRefs();

    @Override
    public final void refresh() {
        UiUtils.runOnUiThread(new BrokerCodeTask(this, 0));
    }

    public final void setHighlighted(boolean value) {

        // Returns early on an unchanged value so no redundant UI task is queued.
        if (value == highlighted) {
            return;
        }
        this.highlighted = value;
        UiUtils.runOnUiThread(new BrokerCodeTask(this, 1)
        );
    }

    public UCBrokerCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookup below searches
        // the newly added children.
        View everything = inflater.inflate(LayoutRes.uc_broker_code_view, this, true);

        if (attrs != null) {
            TypedArray styleable = context.obtainStyledAttributes(attrs, StyleableRes.UCBrokerCodeView);
            rowCount = styleable.getInt(StyleableRes.UCBrokerCodeView_rowCount, 8);
            colCount = styleable.getInt(StyleableRes.UCBrokerCodeView_colCount, 5);
            isBid = styleable.getBoolean(StyleableRes.UCBrokerCodeView_isBid, true);
            styleable.recycle();
        }

        cellRefs.collectionView = ((UICollectionView) everything.findViewById(ViewIds.viewBox));
        // A layout without the viewBox view leaves the grid unwired instead of failing;
        // setNavigable checks for the same null.
        if (cellRefs.collectionView != null) {

            cellRefs.collectionView.setColumnCount(colCount);
            cellRefs.collectionView.dataSource = this;
        }
    }

    @Override
    public final void setNavigable(boolean value) {
        if (cellRefs.collectionView != null) cellRefs.collectionView.navigable = value;
    }

    @Override
    public final int getItemCount(UICollectionView sender) {
        // Always the full grid, e.g. 8 * 5 = 40 cells, however few brokers there are; cells past
        // the end of the list show broker 0.
        return rowCount * colCount;
    }

    @Override
    public final BaseRowHolder onCreateViewHolder(RecyclerView parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes.uc_broker_code_cell, parent, false);
        return new BrokerCellHolder(view);
    }

    @Override
    public final void onBindViewHolder(UICollectionView sender, BaseRowHolder holder, int index) {
        BrokerCellHolder cellHolder = holder instanceof BrokerCellHolder ? (BrokerCellHolder) holder : null;

        // With no data context an empty list is used, so every cell binds broker 0.
        ArrayList<Integer> brokers = data != null ?
                (isBid ? data.bidBrokers : data.askBrokers) :
                new ArrayList<Integer>();

        if (!highlighted) {
            // Maps the row-major grid position to a column-major list index: with 8 rows and 5
            // columns, position 7 (row 1, column 2) becomes 7 % 5 * 8 + 7 / 5 = 16 + 1 = 17.
            index = index % colCount * rowCount + index / colCount;
        }

        int brokerID = index < brokers.size() ? brokers.get(index) : 0;

        if (cellHolder != null) {
            int rowHeight = UiUtils.dpToPx(24);
            ViewUtils.setHeight(cellHolder.container, rowHeight);

            boolean isNew = data != null && data.highlightedBrokers.contains(brokerID);
            // Small font size converted from pixels to dp
            int textSize = 0;
            int dimenId = DimenRes.fontsize_small;
            Context context = AppContext.context;
            if (context != null && dimenId != 0) {
                textSize = (int) (context.getResources().getDimension(dimenId) / UiUtils.instance.displayMetrics.density);
            }
            // Assigned only when positive, so without an app context the holder keeps whatever
            // size it already had.
            if (textSize > 0) {
                cellHolder.textSize = textSize;
            }
            if (highlighted != cellHolder.highlighted) {
                cellHolder.highlighted = highlighted;
            }
            cellHolder.bind(brokerID, isBid, isNew);
        }
    }

    @Override
    public final void onPageChanged(int pageIndex) {
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {

        // Only QuoteData2 sources with field ordinals 126 to 128 lead to a refresh; every other
        // field is ignored.
        if (!(source instanceof QuoteData2)) return;
        QuoteData2 qData = (QuoteData2) source;
        if (field == QuoteField.None || qData == null) return;
        switch (field.ordinal()) {
            case 126:
            case 127:
            case 128: {
                refresh();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onViewRecycled(BaseRowHolder holder) {
        BrokerCellHolder cellHolder = holder instanceof BrokerCellHolder ? (BrokerCellHolder) holder : null;
        if (cellHolder != null) {
            // A recycled cell is rebound with -1 (a spread step of one) and no highlight, so nothing
            // of its previous position stays until it is bound again.
            cellHolder.bind(-1, true, false);
        }
    }

    public void setDataContext(QuoteData2 context) {
        // Passing the same object skips resubscribing but still refreshes. The old source is
        // unsubscribed before the new one is subscribed, so the view never listens to two sources.
        // The side list is chosen by isBid at this moment, so a later change to isBid does not
        // move the subscription.
        if (data != context) {
            if (data != null) {
                data.unsubscribe(this);
                data = null;
            }
            if (context != null) {
                data = context;
                data.subscribe(this, isBid ? QuoteField.BidBrokers : QuoteField.AskBrokers);
                data.subscribe(this, QuoteField.HLBrokers);

            }
        }
        refresh();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
