/*
 * Displays one execution record as a table row and keeps it current. bindOrder switches which
 * MatchRecord the holder is registered with, passing the column list, and then redraws every cell.
 * onDataChanged later redraws only the field that changed. updateCell formats each field and
 * splits the execution time across a date label and a time label. The column list is locked both
 * while it is rebuilt and while the full redraw walks it.
 */
package app.tortavo;

import android.view.View;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import data.DataSource;

import java.util.ArrayList;

import ui.UiTask;

import lang.Language;

import model.MatchRecord;

import types.QuoteField;
import types.Theme;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

import table.RowHolder;

/**
 * ViewHolder for one execution row in the order-exec table.
 * Uses separate Date + Time labels.
 * <p>
 * The execution price column shows the market-price label when the
 * executed price is exactly zero.
 */
public final class ExecRowHolder extends RowHolder
{
    /**
     * Holds the six row labels found in the constructor.
     */
    public final  RowLabels          labels  = new RowLabels();
    /**
     * Fields this row shows; they are passed to the record on registration and walked in this
     * order on a full redraw.
     */
    public final  ArrayList<QuoteField>   columns = new ArrayList<>();
    /**
     * Used both as the empty-list size and as the price that triggers the market-price label.
     */
    public static final int                ZERO_VALUE = 0;

    /**
     * Currently bound record; it is null while the row is unbound.
     */
    public MatchRecord order = null;

    public ExecRowHolder(final View itemView)
    {
        super(itemView);
        // Any of these may be null if the inflated layout lacks the ID; the theme and text-size
        // steps check for that.
        labels.matchId  = itemView.findViewById(ViewIds.lbl_MatchID);
        labels.qty      = itemView.findViewById(ViewIds.lbl_Qty);
        labels.price    = itemView.findViewById(ViewIds.lbl_Price);
        labels.brokerId = itemView.findViewById(ViewIds.lbl_BrokerID);
        labels.date = itemView.findViewById(ViewIds.lbl_Date);
        labels.time = itemView.findViewById(ViewIds.lbl_Time);
        initColumns();
    }

    @Override
    public void applyTheme(final Theme t)
    {
        if (itemView != null)
        {
            itemView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        }

        final int fg = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        if (labels.matchId != null) labels.matchId.setTextColor(fg);
        if (labels.qty     != null) labels.qty.setTextColor(fg);
        if (labels.price   != null) labels.price.setTextColor(fg);
        if (labels.brokerId != null) labels.brokerId.setTextColor(fg);
        if (labels.date     != null) labels.date.setTextColor(fg);
        if (labels.time     != null) labels.time.setTextColor(fg);
    }

    /**
     * Clears before adding, so the constructor call and each rebind leave exactly five entries
     * rather than accumulating duplicates.
     */
    public void initColumns()
    {
        synchronized (columns)
        {
            if (columns.size() > ZERO_VALUE) columns.clear();
            columns.add(QuoteField.MatchNum);
            columns.add(QuoteField.ExecQty);
            columns.add(QuoteField.Price);
            columns.add(QuoteField.ExecTime);
            columns.add(QuoteField.BrokerID);
        }
    }

    public void bindOrder(final MatchRecord o)
    {
        // Binding the same record again skips unregister and register but still redraws all cells
        // below.
        if (order != o)
        {
            if (order != null)
            {
                // Unregisters before dropping the reference so the old record stops notifying a
                // holder that now shows another row.
                order.unregister(this);
                order = null;
            }
            if (o != null)
            {
                order = o;
                initColumns();
                // Registration happens only after the column list has been rebuilt.
                order.register(this, columns);
            }
        }

        // If no order, use an empty record so labels are cleared
        final MatchRecord displayOrder = (order != null) ? order : new MatchRecord("");
        bound = false;
        synchronized (columns)
        {
            // Iterates under the same lock initColumns uses, so the list is not rebuilt
            // mid-redraw.
            for (QuoteField col : columns)
            {
                updateCell(col, displayOrder);
            }
        }

        // Posts a task carrying this holder only after every cell has been written.
        UiUtils.post(new UiTask(28, this));
    }

    public void updateCell(final QuoteField col, final MatchRecord order)
    {
        // On None or a null record the labels keep whatever text they had.
        if (col == QuoteField.None || order == null) return;

        switch (col)
        {
            case MatchNum: // Match ID
                setText(labels.matchId, order.matchNum);
                break;
            case ExecQty: // Exec Quantity
                setText(labels.qty, ValueFormatter.formatByType(FormatType.ExecQty, order.qty, Integer.MIN_VALUE));
                break;
            case Price: // Exec Price (market-price label for a zero price)
                String priceStr = "";
                // A NaN price leaves the label empty. A price of 0.0 shows the market-price
                // string. A price of 12.5 is formatted as Price in the compact layout and as
                // TablePrice otherwise.
                if (!Double.isNaN(order.value))
                {
                    final double px = order.value;
                    priceStr = (px == ZERO_VALUE) ? UiUtils.getString(StringRes.LBL_MARKET_PRICE) : ValueFormatter.formatByType(compactLayout ? FormatType.Price : FormatType.TablePrice, Double.valueOf(px), Integer.MIN_VALUE);
                }
                setText(labels.price, priceStr);
                break;
            case BrokerID: // Counter broker
                setText(labels.brokerId, order.brokerId);
                break;
            case ExecTime:
                // In the compact layout the date label shows only the date, otherwise date and
                // time. The time label always shows time only.
                final String datePart = ValueFormatter.formatDateTime(compactLayout ? FormatType.Date : FormatType.DateWithTime, order.timestamp);
                final String timePart = ValueFormatter.formatDateTime(FormatType.Time, order.timestamp);
                setText(labels.date, datePart);
                setText(labels.time, timePart);
                break;
        }
    }

    @Override
    public void onLanguageChanged(final Language l)
    {
    }

    @Override
    public void applyTextSize(float scale)
    {
        // Compact layout: match ID and date use fontsize_small, and the others use
        // fontsize_x_small. Otherwise all use fontsize_medium except the time label, which stays
        // at fontsize_small.
        final float smallFontSz = UiUtils.getDimen(DimenRes.fontsize_x_small);
        final float mediumFontSz = UiUtils.getDimen(DimenRes.fontsize_small);
        final float largeFontSz = UiUtils.getDimen(DimenRes.fontsize_medium);
        if (labels.matchId != null) ViewUtils.setTextSize(labels.matchId, (compactLayout ? mediumFontSz : largeFontSz), true);
        if (labels.qty != null) ViewUtils.setTextSize(labels.qty, (compactLayout ? smallFontSz : largeFontSz), true);
        if (labels.price != null) ViewUtils.setTextSize(labels.price, (compactLayout ? smallFontSz : largeFontSz), true);
        if (labels.brokerId != null) ViewUtils.setTextSize(labels.brokerId, (compactLayout ? smallFontSz : largeFontSz), true);
        if (labels.date != null) ViewUtils.setTextSize(labels.date, (compactLayout ? mediumFontSz : largeFontSz), true);
        if (labels.time != null) ViewUtils.setTextSize(labels.time, mediumFontSz, true);
    }

    @Override
    public void onDataChanged(final DataSource s, final QuoteField field)
    {
        // Drops notifications from any record other than the bound one, such as one that is still
        // reporting after a rebind.
        if ((s instanceof MatchRecord) && ((MatchRecord)s).equals(order))
        {
            updateCell(field, (MatchRecord)s);
        }
    }
}
