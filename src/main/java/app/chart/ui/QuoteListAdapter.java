/*
 * Adapts indexed quote entries from a QuoteData2 into list rows, with the highest key first. Row
 * views are recycled through QuoteRowHolder tags. getView finds the entry for a row by walking
 * keys down from maxIndex, restyles the holder for the current market, span, line count, font and
 * highlight, then binds the entry; releaseTag unbinds it. As a BrokerListener it posts a
 * RunnableDispatcher to the UI thread when its QuoteData2 reports one specific field, and a Timer
 * can drive a HeartbeatTask against it.
 */
package app.chart.ui;

import model.Market;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.format.UiUtils;
import app.model.OrderSide;
import app.model.QuoteData2;
import app.tortavo.RunnableDispatcher;
import config.AppConfig;
import g2.BrokerListener;
import data.DataSource;
import lang.Language;
import types.QuoteField;
import ui.resources.ColorRes;
import stream.HeartbeatTask;
import table.BaseTableAdapter;

import java.util.ArrayList;
import java.util.Timer;

public final class QuoteListAdapter extends BaseTableAdapter
        implements BrokerListener
{
    /**
     * Source of rows; entries are keyed by integer index, and null leaves every row empty.
     */
    public QuoteData2 quoteData = null;
    public Market market = Market.HK;
    public boolean highlightEnabled = false;
    /**
     * Highest entry key; row 0 maps to this key and later rows count downward from it.
     */
    public int maxIndex = 0;
    public int itemCount = 0;
    public int rowHeight = 0;
    /**
     * Created once by startRefreshTimer and null until then.
     */
    public Timer refreshTimer = null;

    public QuoteListAdapter(Activity activity, CustListView listView)
    {
        super(activity, listView);
        new ArrayList<>();
    }

    @Override
    public int getSectionRowCount(int section)
    {
        return 0;
    }

    @Override
    public int getSectionCount()
    {
        return 0;
    }

    @Override
    public int getCount()
    {
        // A positive fixedCount wins. Integer.MIN_VALUE or any value up to 0 falls back to
        // itemCount, clamped at 0; for example, fixedCount MIN_VALUE and itemCount -3 give 0.
        int result = this.fixedCount;
        if (result == Integer.MIN_VALUE || result <= 0)
        {
            result = this.itemCount;
            if (result <= 0) result = 0;
        }
        return result;
    }

    @Override
    public Object getItem(int position)
    {
        if (quoteData != null)
        {
            // Maps the position straight to a key without skipping gaps: maxIndex 10 and position
            // 2 look up key 8, and an absent key returns null.
            Integer index = maxIndex - position;
            if (quoteData.entries.containsKey(index))
                return quoteData.entries.get(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent)
    {
        return null;
    }

    @Override
    public View getView(ViewGroup parent, View convertView, int sectionIndex, int localIndex)
    {
        QuoteRowHolder holder = null;
        View resultView = null;

        if (convertView != null)
        {
            // A recycled view brings its holder as its tag; a view without one gets a new holder
            // below.
            holder = (QuoteRowHolder) convertView.getTag();
        }

        if (holder == null)
        {
            holder = new QuoteRowHolder(activity, parent);
            holder.createCells(columnCount, rowLines);
            resultView = holder.views.rootLayout;
        } else
        {
            resultView = convertView;
        }

        // Walk down from maxIndex to the localIndex-th existing entry
        OrderSide order = null;
        if (quoteData != null && maxIndex > 0)
        {
            // Counts only non-null entries, so gaps in the keys are skipped. With maxIndex 5,
            // entries at keys 5, 3 and 2, and localIndex 1, key 5 uses up the count and key 3 is
            // chosen. The walk stops below firstIndex and never visits key 0.
            int targetIndex = localIndex;
            for (int i = maxIndex; i > 0; i--)
            {
                if (i < quoteData.firstIndex) break;
                OrderSide os = quoteData.entries.get(i);
                if (os != null)
                {
                    if (targetIndex == 0)
                    {
                        order = os;
                        break;
                    }
                    targetIndex--;
                }
            }
        }

        // True when no entry was found, which makes the row a single line with span 1.
        boolean padOdd = (order == null);

        // applyMarket runs only on a change, so recycled holders already set for this market are
        // not restyled.
        if (holder.market != market)
        {
            holder.market = market;
            holder.applyMarket();
        }

        int padding = padOdd ? 1 : rowSpan;
        // A span of Integer.MIN_VALUE or not above 0 leaves the holder's span as it was.
        if (padding != Integer.MIN_VALUE && padding > 0)
        {
            if (holder.rowSpan != padding)
            {
                holder.rowSpan = padding;
            }
        }

        holder.setPosition(sectionIndex, localIndex, rowStyle);
        holder.updateCells(columnCount, padOdd ? 1 : rowLines);
        holder.setCompactMode(compactMode);

        AppConfig appCfg = this.config;
        Language lang = appCfg.language;
        holder.setFontType(appCfg.fontType);
        float fontSize = appCfg.fontSize;
        holder.bind(order, true);

        int bgColor = 0;
        if (highlightEnabled && localIndex == 0)
        {
            bgColor = UiUtils.getThemeColor(ColorRes.BGCOLOR_TLOG_HIGHLIGHT);
        }
        // Written on every bind, with 0 for rows that are not highlighted, so a recycled view does
        // not keep an old highlight.
        resultView.setBackgroundColor(bgColor);

        return resultView;
    }

    @Override
    public void releaseTag(Object tag)
    {
        // Unbinds the row's entry when the list releases the holder.
        if (tag instanceof QuoteRowHolder)
        {
            ((QuoteRowHolder) tag).bind(null, false);
        }
    }

    public void startRefreshTimer()
    {
        if (refreshTimer == null)
        {
            refreshTimer = new Timer();
            HeartbeatTask task = new HeartbeatTask(20, this);
            // Runs the HeartbeatTask right away and then every 30 milliseconds on the Timer's own
            // background thread; the null check keeps a second call from starting another timer.
            refreshTimer.schedule(task, 0L, 30L);
        }
    }

    @Override
    public void onUpdateStatus(DataSource source, QuoteField field)
    {
        // Reacts only to a QuoteData2 source and only to the one field with ordinal 129;
        // UiUtils.runOnUiThread hands the dispatcher to the UI thread.
        if (source instanceof QuoteData2 && (QuoteData2) source != null && field != QuoteField.None)
        {
            if (field.ordinal() == 129)
            {
                UiUtils.runOnUiThread(new RunnableDispatcher(18, this), activity);
            }
        }
    }
}
