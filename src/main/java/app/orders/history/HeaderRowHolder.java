/*
 * Binds the header row of the order history table. It looks up four column labels and a separator
 * once, then restyles them when the theme, language or font size changes. Each hook checks every
 * view for null, so a layout lacking one of these ids has that view skipped rather than failing.
 */
package app.orders.history;

import android.view.View;
import android.widget.TextView;

import app.format.UiUtils;
import app.format.ViewUtils;

import headers.HeaderViewSet;

import lang.Language;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import table.RowHolder;

import types.Theme;

/**
 * 委託記錄列表的表頭 row：名稱 / 數量價格 / 輸入時間 / 狀態。
 */
public final class HeaderRowHolder extends RowHolder
{
    /**
     * Holds the views found in the constructor; an entry is null when the layout has no view with
     * that id.
     */
    public final HeaderViewSet headerViews = new HeaderViewSet();

    public HeaderRowHolder(View layoutView)
    {
        super(layoutView);

        headerViews.nameLabel = (TextView) layoutView.findViewById(ViewIds.lbl_Name);
        headerViews.priceLabel = (TextView) layoutView.findViewById(ViewIds.lbl_Price);
        headerViews.timeLabel = (TextView) layoutView.findViewById(ViewIds.lbl_Time);
        headerViews.statusLabel = (TextView) layoutView.findViewById(ViewIds.lbl_Status);
        headerViews.separator = layoutView.findViewById(ViewIds.viewSep);
    }

    @Override
    public final void applyTheme(Theme theme)
    {
        // Only the separator is themed here; the label colours are left as they are.
        if (headerViews.separator != null)
        {
            headerViews.separator.setBackgroundColor(
                UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF));
        }
    }

    @Override
    public final void onLocaleChanged(Language locale)
    {
        if (headerViews.nameLabel != null)
        {
            // The text is read from string resources at call time, so calling this again after a
            // language switch relabels all four columns.
            headerViews.nameLabel.setText(UiUtils.getString(StringRes.LBL_NAME));
        }
        if (headerViews.priceLabel != null)
        {
            headerViews.priceLabel.setText(UiUtils.getString(StringRes.LBL_QTY_PRICE));
        }
        if (headerViews.timeLabel != null)
        {
            headerViews.timeLabel.setText(UiUtils.getString(StringRes.LBL_INPUT_TIME));
        }
        if (headerViews.statusLabel != null)
        {
            headerViews.statusLabel.setText(UiUtils.getString(StringRes.LBL_STATUS));
        }
    }

    @Override
    public final void applyFontSize(float baseTextSize)
    {
        // The baseTextSize argument is not used. All four labels get the same extra-small size
        // from resources, whatever the caller passes.
        float smallTextSize = UiUtils.getDimension(DimenRes.fontsize_x_small);

        if (headerViews.statusLabel != null)
        {
            ViewUtils.applyTextSize(headerViews.statusLabel, smallTextSize, true);
        }
        if (headerViews.timeLabel != null)
        {
            ViewUtils.applyTextSize(headerViews.timeLabel, smallTextSize, true);
        }
        if (headerViews.priceLabel != null)
        {
            ViewUtils.applyTextSize(headerViews.priceLabel, smallTextSize, true);
        }
        if (headerViews.nameLabel != null)
        {
            ViewUtils.applyTextSize(headerViews.nameLabel, smallTextSize, true);
        }
    }

}
