/*
 * Shows one side's broker queue as a scrolling column of text cells held in two tables, idViews
 * and valueViews, both keyed by the same list index. setDataContext subscribes to a QuoteData2 for
 * the chosen side and for the highlighted brokers. Changes to field ordinals 126 to 128 call
 * updateCells, which reads the bid or ask list and works out each cell's text, size and
 * visibility. It hands each result to a UI task through runOnUiThread. That helper runs the task
 * inline on the main thread and posts it otherwise. Touch scrolling works only in IDAndName mode.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.VScrollView;

import ui.resources.DimenRes;
import ui.resources.DrawableRes;
import ui.resources.StyleableRes;

import config.AppConfig;
import settings.SettingsProvider;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import app.model.QuoteData2;

import ui.UiTask;

import widgets.QueueRefs;

import lang.Language;

import broker.BrokerInfo;

import types.QuoteField;

import s1.LoadTask;

import app.format.FormatType;
import app.format.ValueFormatter;

import app.chart.ui.BrokerCell;
import app.chart.ui.CellStyle;
import app.chart.ui.QueueCellTask;

public class UCBrokerQueueView extends VScrollView implements BrokerListener {

    public int rowCount = 8;
    public int colCount = 5;
    public final QueueRefs queueRefs = new QueueRefs();
    /**
     * Raw tables from an Integer cell index to a TextView; updateCells walks the keys of idViews
     * in ascending order and fetches the valueViews entry with the same key.
     */
    public final Hashtable idViews = new Hashtable();
    public final Hashtable valueViews = new Hashtable();
    public int scrollOffset = 0;
    public int firstIndex = 0;
    /**
     * Held in pixels: the constructor reads a dimension, and createCell applies it with
     * COMPLEX_UNIT_PX.
     */
    public float textSize = 20;
    public boolean isBid = true;
    public final Context context;
    public final AppConfig settings = AppConfig.getInstance();
    public final SettingsProvider brokerRepo = SettingsProvider.getInstance();
    public QuoteData2 data = null;
    public CellStyle mode = CellStyle.IDOnly;

    public UCBrokerQueueView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        textSize = getResources().getDimension(DimenRes.fontsize_medium);

        if (attrs != null) {
            TypedArray styleable = context.obtainStyledAttributes(attrs, StyleableRes.UCBrokerQueueView);
            rowCount = styleable.getInt(StyleableRes.UCBrokerQueueView_rowCount, 8);
            colCount = styleable.getInt(StyleableRes.UCBrokerQueueView_colCount, 5);
            // boType 1 selects the ask side; any other value, including the default 0, selects
            // bid.
            isBid = styleable.getInt(StyleableRes.UCBrokerQueueView_boType, 0) != 1;
            styleable.recycle();
        }

        this.setScrollbarFadingEnabled(false);
        if (queueRefs.root == null) {
            // The root starts with zero height.
            RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            queueRefs.root = new RelativeLayout(this.context);
            queueRefs.root.setLayoutParams(params);
        }
        // A view can have only one parent, and addView throws if the root still has one, so the
        // root is detached first.
        ViewGroup _parent = (ViewGroup)queueRefs.root.getParent();
        if (_parent != null) {
            _parent.removeView(queueRefs.root);
        }
        this.addView(queueRefs.root);
    }

    public final TextView createCell(int id) {
        TextView cell = new TextView(context);
        cell.setId(id);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundResource(DrawableRes.transparent);
        cell.setIncludeFontPadding(false);
        cell.setMaxLines(1);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setSingleLine(true);

        cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        cell.setText("");
        return cell;
    }

    public final void runOnUiThread(Runnable r) {
        Context context = this.context;
        if (context == null) return;

        // On the main looper's thread the task runs at once, in order with the caller; elsewhere
        // post queues it on this view. With no context the task is dropped.
        if (Thread.currentThread() == context.getMainLooper().getThread()) {
            r.run();
        } else {
            post(r);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.post(new BrokerCell(this, 0));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Outside IDAndName mode touches are not consumed, so the list cannot be scrolled by hand.
        if (mode != CellStyle.IDAndName) {
            return false;
        }
        return super.onTouchEvent(event);
    }


    public final void setDataContext(QuoteData2 context, boolean isBid) {
        // isBid is set before subscribing so the side-list subscription matches it. Any existing
        // source is unsubscribed, even when the same object is passed again, and is then
        // resubscribed.
        this.isBid = isBid;
        if (this.data != null) {
            data.unsubscribe(this);
            this.data = null;
        }
        if (context != null) {
            this.data =context;
            data.subscribe(this, QuoteField.HLBrokers);
            data.subscribe(this, this.isBid ? QuoteField.BidBrokers : QuoteField.AskBrokers);
        }
        refresh();
        runOnUiThread(new BrokerCell(this, 1));

    }

    public void setMode(CellStyle mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        refresh();
    }

    public final void refresh() {
        runOnUiThread(new BrokerCell(this, 2));
    }

    public final void updateCells(QuoteData2 data) {
        ArrayList<Integer> brokers = data != null ?
                (isBid ? data.bidBrokers : data.askBrokers) :
                new ArrayList<Integer>();

        // IDAndName mode has one item per broker; the other modes use a fixed rowCount.
        final int itemCount = mode == CellStyle.IDAndName ? brokers.size() : rowCount;
        // Integer division snaps to whole pages: with firstIndex 19, rowCount 8 and 20 brokers in
        // IDAndName mode, 19 / 8 = 2 and 2 * 20 = 40; in the other modes it is 2 * 8 = 16.
        final int firstIndex = this.firstIndex / rowCount * itemCount;

        runOnUiThread(new LoadTask(firstIndex, 5, this));

        final ArrayList<Integer> keys = new ArrayList<Integer>(idViews.keySet());
        Collections.sort(keys);
        Iterator it = keys.iterator();

        while (it.hasNext()) {
            Integer key = (Integer) it.next();

            TextView idView = (TextView) idViews.get(key);
            TextView valueView = (TextView) valueViews.get(key);

            // Keys past the end of the list get broker 0, which hides the cell in IDAndName mode.
            final int brokerID = (brokers != null && key < brokers.size() ? brokers.get(key) : 0);
            boolean hasBroker = brokerID != 0;
            final int visibility = (mode == CellStyle.IDAndName && !hasBroker ? GONE : VISIBLE);
            if (key != Integer.MIN_VALUE && key >= 0) {
                // Negative ids are spread entries whose absolute value is formatted with the
                // side's spread format, e.g. -3 is formatted as 3. Positive ids use the broker ID
                // format, and 0 leaves the text empty.
                boolean isSpread = brokerID < 0;
                String price = "";
                if (isSpread) {
                    FormatType fmtType = isBid ? FormatType.FormatBidQSpread : FormatType.FormatAskQSpread;
                    price = ValueFormatter.formatByType(fmtType, Math.abs(brokerID), Integer.MIN_VALUE);
                } else if (brokerID > 0) {
                    price = ValueFormatter.formatByType(FormatType.FormatBrokerID, brokerID, Integer.MIN_VALUE);
                }
                BrokerInfo info = brokerRepo.getBroker(brokerID);
                String brokerName = info != null ? info.getLabel(settings.language, Language.English) : "";
                // Spread rows in IDAndName mode get priceLine -1 and trackLine 0; every other cell
                // gets priceLine scrollOffset / colCount and trackLine -1.
                int priceLine = scrollOffset / colCount;
                if (mode == CellStyle.IDAndName && isSpread) {
                    priceLine = -1;
                }
                int trackLine = mode == CellStyle.IDAndName && isSpread ? 0 : -1;
                // Spread text is drawn at 80% of the normal size, e.g. 20 px becomes 16 px.
                float textSize = isSpread ? this.textSize * 0.8f : this.textSize;
                boolean isBidSpread = isBid;
                // +1 for bid and -1 for ask, passed on to the cell task.
                double direction = isBidSpread ? 1.0 : -1.0;
                boolean isNew = false;
                QuoteData2 current = this.data;
                // Only positive ids can be marked new, and the lookup holds the set's monitor
                // while reading it.
                if (current != null && brokerID != Integer.MIN_VALUE && brokerID > 0) {
                    synchronized (current.highlightedBrokers) {
                        isNew = current.highlightedBrokers.contains(brokerID);
                    }
                }

                runOnUiThread(new QueueCellTask(idView, priceLine, textSize, price,
                        isNew, isSpread, direction, valueView, trackLine, brokerName));
            }

            // Visibility is posted for every key, including keys skipped by the content branch
            // above.
            runOnUiThread(new UiTask(this, idView, visibility, valueView, 1));

        }
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {

        if (!(source instanceof QuoteData2)) return;
        QuoteData2 qData = (QuoteData2) source;
        switch (field.ordinal()) {
            case 126:
            case 127:
            case 128: {
                updateCells(qData);
                break;
            }
            default:
                break;
        }
    }

}
