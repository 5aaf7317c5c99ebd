/*
 * Single-select list of OrderStatus values, labelled through ValueFormatter.getOrderStatusLabel,
 * that uses only the left column. selectItem moves the local selection. commitSelection pushes it
 * to the host PayeePanel and calls refreshStatus and refreshViews only when the status differs. It
 * then posts a task that closes the host's first dialog. While host or selected is null, a commit
 * does nothing.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orders.history.TradeHistoryViews;

import types.OrderStatus;

import selector.BaseSelector;
import selector.SelectMode;

// 주문상태 선택 좌측 패널
public final class TypeSelectPanel extends BaseSelector
{
    // 부모 패널(선택 결과 반영 대상)
    public PayeePanel host = null;
    /**
     * Raw list of OrderStatus entries. setItems and isItemChecked lock on it, while getItemText
     * and selectItem read it without the lock.
     */
    public final ArrayList items = new ArrayList();
    public OrderStatus selected = OrderStatus.Unknown;

    public TypeSelectPanel(Activity context)
    {
        super(context);
        setMode(SelectMode.Single);
    }

    // 상태 목록 갱신
    public void setItems(ArrayList list)
    {
        synchronized (items)
        {
            items.clear();
            // A null or empty argument leaves the list cleared rather than keeping the old items.
            if (list != null && list.size() > 0)
                items.addAll(list);
        }
        refresh();
    }

    // 기본 선택 상태 지정
    public void setSelectedItem(OrderStatus value)
    {
        selected = value;
        refresh();
    }

    @Override
    public int getLeftSize() { return items.size(); }

    @Override
    public int getRightSize() { return 0; }

    @Override
    public float getLeftWidthRatio() { return 1.0f; }

    @Override
    public final String getItemText(int index)
    {
        String ret = "";
        // An out-of-range index gives an empty label instead of throwing.
        if (index >= 0 && index < items.size())
        {
            OrderStatus status = (OrderStatus) items.get(index);
            ret = ValueFormatter.getOrderStatusLabel(status);
        }
        return ret;
    }

    /**
     * Returns null, whereas ItemSelectPanel returns an empty string here.
     */
    @Override
    public final String getItemDescription(int index) { return null; }

    @Override
    public final boolean isItemChecked(int index)
    {
        boolean ret = false;
        synchronized (items)
        {
            if (index >= 0 && index < items.size())
            {
                OrderStatus status = (OrderStatus) items.get(index);
                // This is a reference comparison, so an entry is checked only when it is the same
                // object as selected.
                ret = (selected == status);
            }
        }
        return ret;
    }

    @Override
    public final boolean isItemDisabled(int index) { return false; }

    @Override
    public final void onItemFocus(int index) { }

    @Override
    public final void selectItem(int index)
    {
        // An out-of-range index is ignored and the previous selection stays.
        if (index >= 0 && index < items.size())
            selected = (OrderStatus) items.get(index);
    }

    // 선택 확정 → 부모 패널 보기 재구성
    @Override
    public final void commitSelection(View trigger)
    {
        if (host != null && selected != null)
        {
            // equals skips the host refresh for an unchanged status, but the dismissal below runs
            // either way.
            if (host.selectedStatus == null || !selected.equals(host.selectedStatus))
            {
                host.selectedStatus = selected;
                host.refreshStatus();
                int mode = host.screenMode;
                TradeHistoryViews views = host.historyViews;
                // 화면 모드에 따른 뷰 참조만 읽음 (값은 사용하지 않음)
                if (mode != 9 && mode != 6)
                {
                    TextView subView = views.subView;
                }
                else
                {
                    View titleView = views.titleView;
                }
                host.refreshViews();
            }
            // MODE_SINGLE makes the posted task close firstDialog, and it runs through the host's
            // uiHandler.
            UiUtils.post(new DismissDialogTask(host, DismissDialogTask.MODE_SINGLE), host.uiHandler);
        }
    }

    @Override
    public final void clearSelection() { }
}
