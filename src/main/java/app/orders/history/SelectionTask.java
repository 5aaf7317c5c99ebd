/*
 * Runnable that applies one selected index to one of the fragment's two filter selectors. Mode 0
 * targets the status selector, and any other mode targets the side selector.
 */
package app.orders.history;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * 將單選索引套用到篩選 UCTextSelectView 的 runnable：mode 0 為 statusSelect，其他為 sideSelect。
 */
public final class SelectionTask implements Runnable
{
    public final int mode;
    public final TradeHistoryFragment owner;
    /**
     * The index is passed unchanged to setSelected, with no range check here.
     */
    public final int index;

    public SelectionTask(TradeHistoryFragment owner, int index, int mode)
    {
        super();

        this.mode = mode;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            // 狀態 UCTextSelectView 單選套用
            case 0:
                TradeHistoryViews vSt = owner.views;
                // A null selector makes the task do nothing.
                if (vSt.statusSelect != null)
                {
                    vSt.statusSelect.setSelected(
                        index);
                }
                break;
            // 買賣 UCTextSelectView 單選套用
            default:
                TradeHistoryViews vSide = owner.views;
                if (vSide.sideSelect != null)
                {
                    vSide.sideSelect.setSelected(
                        index);
                }
                break;
        }
    }
}
