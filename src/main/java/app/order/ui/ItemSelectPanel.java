/*
 * Single-select list of OrderSide values that uses only the left column and has no right column.
 * setItems replaces the list under a lock and then refreshes. selectItem only moves the local
 * selected value. commitSelection copies that value to the host PayeePanel and refreshes the
 * host's side and views only when the value changed. It then posts a task that closes the host's
 * second dialog. While host is unassigned, a commit does nothing.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.format.UiUtils;
import app.format.ValueFormatter;
import app.orders.history.TradeHistoryViews;

import types.OrderSide;

import selector.BaseSelector;
import selector.SelectMode;

/**
 * 주문 구분(OrderSide)을 선택하는 좌측 패널.
 */
public final class ItemSelectPanel extends BaseSelector
{
    /**
     * Raw list of OrderSide entries. setItems and isItemChecked lock on it, while getItemText and
     * selectItem read it without the lock.
     */
    public final ArrayList items = new ArrayList();
    public OrderSide selected = OrderSide.None;
    public PayeePanel host = null;

    public ItemSelectPanel(Activity context)
    {
        super(context);
        setMode(SelectMode.Single);
    }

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

    public void setSelectedItem(OrderSide value)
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
        // An out-of-range index yields an empty label instead of throwing.
        if (index >= 0 && index < items.size())
        {
            OrderSide side = (OrderSide) items.get(index);
            ret = ValueFormatter.getSideLabel(side, false);
        }
        return ret;
    }

    @Override
    public final String getItemDescription(int index) { return ""; }

    @Override
    public final boolean isItemChecked(int index)
    {
        boolean ret = false;
        synchronized (items)
        {
            if (index >= 0 && index < items.size())
            {
                OrderSide side = (OrderSide) items.get(index);
                // This is a reference comparison, so an entry is checked only when it is the same
                // object as selected.
                ret = (selected == side);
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
        // An out-of-range index is ignored and selected keeps its previous value.
        if (index >= 0 && index < items.size())
            selected = (OrderSide) items.get(index);
    }

    @Override
    public final void commitSelection(View trigger)
    {
        if (host != null && selected != null)
        {
            // An unchanged side skips the host refresh, but the dismissal below still runs.
            if (host.selectedSide == null || !selected.equals(host.selectedSide))
            {
                host.selectedSide = selected;
                host.refreshSide();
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
            // MODE_ITEMSELECT makes the posted task close secondDialog, and it runs through the
            // host's uiHandler.
            UiUtils.post(new DismissDialogTask(host, DismissDialogTask.MODE_ITEMSELECT), host.uiHandler);
        }
    }

    @Override
    public final void clearSelection() { }
}
