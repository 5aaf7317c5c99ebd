/*
 * Runnable that refreshes the order history screen on demand. Mode 0 reloads the table's rows, and
 * any other mode restyles the two filter labels and resets their text.
 */
package app.orders.history;

import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.format.UiUtils;

import ui.resources.ColorRes;
import ui.resources.StringRes;

import util.StringUtils;

/**
 * 委託記錄頁面的 UI 更新 runnable：mode 0 重新整理列表，
 * 其他 mode 套用篩選 / 日期標籤的字色、圖示與文字。
 */
public final class ViewUpdateTask implements Runnable
{
    public final int mode;
    public final TradeHistoryFragment owner;

    public ViewUpdateTask(TradeHistoryFragment owner, int mode)
    {
        super();

        this.mode = mode;
        this.owner = owner;
    }

    /**
     * 套用兩個篩選標籤的字色與下拉箭頭圖示，並寫入標籤文字。
     */
    private void refreshFilterTextUI()
    {
        // The width and height both come from the same config entry, so the arrow icon gets equal
        // sides.
        int drawableWidth = UiUtils.config.getInt(35);
        int drawableHeight = UiUtils.config.getInt(35);
        int arrowRes = UiUtils.getDrawableId(ColorRes.IMG_ARROW_DOWN_N);
        int textColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);

        // Each label is styled and relabelled only if present; colour and icon are set in one pass
        // and the text in a second.
        TradeHistoryViews v = owner.views;

        if (v.selectMenuLabel != null)
        {
            v.selectMenuLabel.setTextColor(textColor);
            StringUtils.setDrawables(v.selectMenuLabel,
                drawableWidth, drawableHeight, 0, arrowRes);
        }

        if (v.selectDateLabel != null)
        {
            v.selectDateLabel.setTextColor(textColor);
            StringUtils.setDrawables(v.selectDateLabel,
                drawableWidth, drawableHeight, 0, arrowRes);
        }

        // The text is reset to fixed default strings, so whatever text a label held before is
        // overwritten.
        if (v.selectMenuLabel != null)
        {
            v.selectMenuLabel.setText(
                UiUtils.getString(StringRes.LBL_ALL_ORDERS));
        }
        if (v.selectDateLabel != null)
        {
            v.selectDateLabel.setText(
                UiUtils.getString(StringRes.LBL_DATE_PICKER));
        }
    }

    @Override
    public void run()
    {
        // Any mode other than 0 takes the label branch, negative values included.
        switch (mode)
        {
            case 0:
            {
                // 重新整理列表
                UITableView tableView = owner.views.table;
                // A null table skips the reload.
                if (tableView != null)
                {
                    tableView.reloadData();
                }
                break;
            }
            default:
                // 套用篩選 / 日期標籤的顏色、圖示、文字
                this.refreshFilterTextUI();
                break;
        }
    }
}
