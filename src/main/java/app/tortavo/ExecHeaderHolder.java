/*
 * Binds and styles the header row of the execution table. The constructor looks up five label
 * views and a separator into a HeaderViews holder, and the theme, language and text-size callbacks
 * then restyle or refill those same views. fillHeaders turns each column's QuoteField into a
 * localized label through headerTextFor. The panel calls it when it binds the header, and
 * onLanguageChanged calls it again. The theme and text-size steps skip any view the layout did not
 * provide.
 */
package app.tortavo;

import android.view.View;
import android.widget.TextView;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import shared.HeaderViews;

import lang.Language;

import types.QuoteField;
import types.Theme;

import app.format.UiUtils;
import app.format.ViewUtils;

import table.RowHolder;

/**
 * ViewHolder for the execution table header row.
 * Binds the header labels and the separator from the layout.
 */
public final class ExecHeaderHolder extends RowHolder
{
    /**
     * Stores the views found in the constructor; the label entries are cast to TextView wherever
     * they are styled or filled.
     */
    public final HeaderViews views = new HeaderViews(0, 0);

    public ExecHeaderHolder(final View itemView)
    {
        super(itemView);
        // findViewById returns null when the layout lacks that ID, which is why the theme and
        // text-size steps null-check each view.
        views.matchId    = (TextView) itemView.findViewById(ViewIds.lbl_MatchID);
        views.qty        = (TextView) itemView.findViewById(ViewIds.lbl_Qty);
        views.price      = (TextView) itemView.findViewById(ViewIds.lbl_Price);
        views.brokerId   = (TextView) itemView.findViewById(ViewIds.lbl_BrokerID);
        views.date       = (TextView) itemView.findViewById(ViewIds.lbl_Date);
        views.separator  = itemView.findViewById(ViewIds.viewSep);
    }

    @Override
    public void applyTheme(final Theme t)
    {
        // Header background depends on the compact layout
        if (itemView != null)
        {
            // In the compact layout the header takes the header-top color; otherwise it uses the
            // application background, the same color the execution rows use.
            itemView.setBackgroundColor(UiUtils.getColor(compactLayout ? ColorRes.BGCOLOR_HEADER_TOP : ColorRes.BGCOLOR_APPLICATION));
        }

        final int fg = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        if (views.matchId  != null) ((TextView) views.matchId).setTextColor(fg);
        if (views.qty      != null) ((TextView) views.qty).setTextColor(fg);
        if (views.price    != null) ((TextView) views.price).setTextColor(fg);
        if (views.brokerId != null) ((TextView) views.brokerId).setTextColor(fg);
        if (views.date     != null) ((TextView) views.date).setTextColor(fg);
        // The separator gets the border color, not the text color used for the labels.
        if (views.separator != null) views.separator.setBackgroundColor(UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF));
    }

    @Override
    public void onLanguageChanged(final Language l)
    {
        // Labels come from string resources, so they are read again to pick up the new language.
        fillHeaders();
    }

    public void fillHeaders()
    {
        setText((TextView) views.matchId,  headerTextFor(QuoteField.MatchNum));
        setText((TextView) views.qty,      headerTextFor(QuoteField.ExecQty));
        setText((TextView) views.price,    headerTextFor(QuoteField.ExecutedPrice));
        setText((TextView) views.brokerId, headerTextFor(QuoteField.BrokerID));
        setText((TextView) views.date,     headerTextFor(QuoteField.ExecTime));
    }

    /**
     * Columns not handled by the switch fall through with a null label; for example
     * headerTextFor(QuoteField.Price) returns "", since only ExecutedPrice has a price label here.
     */
    public static String headerTextFor(final QuoteField col)
    {
        // None returns at once without any resource lookup.
        if (col == QuoteField.None) return "";
        String label = null;
        switch (col)
        {
            case MatchNum:
                label = UiUtils.getString(StringRes.LBL_MATCH_ID);
                break;
            case ExecQty:
                label = UiUtils.getString(StringRes.LBL_EXEC_QTY);
                break;
            case ExecutedPrice:
                label = UiUtils.getString(StringRes.LBL_EXEC_PRICE);
                break;
            case BrokerID:
                label = UiUtils.getString(StringRes.LBL_COUNTER_BROKER);
                break;
            case ExecTime:
                label = UiUtils.getString(StringRes.LBL_EXEC_TIME);
                break;
        }
        // A null from getString also becomes "", so callers never receive null.
        return (label != null) ? label : "";
    }

    @Override
    public void applyTextSize(float scale)
    {
        // Every header label gets the same x-small size, whatever the layout mode, unlike the row
        // labels.
        final float smallFontSz = UiUtils.getDimen(DimenRes.fontsize_x_small);
        if (views.matchId != null) ViewUtils.setTextSize((TextView) views.matchId, smallFontSz, true);
        if (views.price != null) ViewUtils.setTextSize((TextView) views.price, smallFontSz, true);
        if (views.qty != null) ViewUtils.setTextSize((TextView) views.qty, smallFontSz, true);
        if (views.brokerId != null) ViewUtils.setTextSize((TextView) views.brokerId, smallFontSz, true);
        if (views.date != null) ViewUtils.setTextSize((TextView) views.date, smallFontSz, true);
    }
}
