/*
 * Handles clicks on the order history screen by switching on a mode fixed at construction, so one
 * class serves several buttons, each built with its own mode. Every branch acts through the owning
 * TradeHistoryFragment. Depending on the mode it shows the filter popup, opens the date picker,
 * resets or reapplies the side and status filters before reloading orders, goes back, or opens
 * stock search.
 */
package app.orders.history;

import android.view.View;
import android.widget.RelativeLayout;

import app.popup.Dialog2;

import settings.SettingsProvider;

import java.util.Date;

import model.PlanInfo;

import p4.DatePicker;

import popup.PopupDirection;

import types.MarketType;
import types.OrderSide;
import types.QuoteAction;
import types.ScreenId;
import types.StatusFilter;

import util.StringUtils;

/**
 * 委託記錄頁面的點擊監聽器，依 mode 分派：
 *   0 -> 顯示 popupLayout 並 show dialog
 *   1 -> 依預設天數設定日期選擇器並彈出
 *   2 -> 清除搜尋與篩選條件後重新載入
 *   3 -> 關閉 popup 後重新載入
 *   4 -> 返回
 *   其他 -> 開啟個股查詢
 */
public final class FilterClickListener implements android.view.View.OnClickListener
{
    /**
     * Set once by the creator. Values 0 to 4 pick a fixed action, and any other value, negatives
     * included, falls to the stock search branch.
     */
    public final int mode;
    public final TradeHistoryFragment owner;

    public FilterClickListener(TradeHistoryFragment owner, int mode)
    {
        super();

        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode)
        {
            // 顯示 popupLayout 並 show dialog
            case 0:
                TradeHistoryViews vPop = owner.views;
                View popupLayout = vPop.panel;
                // Both the panel and the popup must exist; if either is null the click does
                // nothing.
                if (popupLayout != null && vPop.popup != null)
                {
                    popupLayout.setVisibility(android.view.View.VISIBLE);
                    vPop.popup.show();
                }
                break;
            // 日期選擇器：以今日套用預設天數後再往前一天作為顯示日期
            case 1:
                if (owner.datePicker != null)
                {
                    Date date = StringUtils.currentDate();
                    SettingsProvider settings = owner.settings;
                    // The date starts at today and gets the default-day setting applied. It is
                    // then moved one day back, and that same Date object is handed to the picker.
                    StringUtils.applyDate(date, settings.getDefaultDays((short) 1), false);
                    StringUtils.addDays(-1, date);
                    DatePicker picker = owner.datePicker;
                    picker.mode = settings.defaultPickerMode;
                    picker.setDate(date);
                    // After the display date is set, the picker's selection is taken from the
                    // fragment's fromDate.
                    owner.datePicker.setSelected(owner.fromDate);
                    owner.showPopup(owner.datePicker, v,
                        510, 365, PopupDirection.Down, true);
                }
                break;
            // 清除搜尋與篩選條件
            case 2:
                owner.dismissPopup();
                owner.applySearchText(null);
                owner.setSideFilter(OrderSide.All);
                owner.setStatusFilter(StatusFilter.All);
                // The filters are reset before applyFilterAndSort, so the reload works on the
                // cleared conditions rather than the old ones.
                owner.applyFilterAndSort();
                owner.reloadOrders();
                break;
            // 關閉 popup 並套用條件
            case 3:
                owner.dismissPopup();
                owner.applyFilterAndSort();
                owner.reloadOrders();
                break;
            // 返回
            case 4:
                owner.onBack();
                break;
            // 開啟個股查詢
            default:
                PlanInfo info = new PlanInfo();
                info.screen = ScreenId.StockSearch;
                info.market = MarketType.Equity;
                info.parent = owner;
                owner.openQuoteAction(QuoteAction.StockSearch, info);
                break;
        }
    }
}
