/*
 * Runnable that applies a list of selections to one of the fragment's two filter selectors. Mode 0
 * targets the status selector, and any other mode targets the side selector.
 */
package app.orders.history;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

/**
 * 將多選項目套用到篩選 UCTextSelectView 的 runnable：mode 0 為 statusSelect，其他為 sideSelect。
 */
public final class SelectionsTask implements Runnable
{
    public final int mode;
    public final TradeHistoryFragment owner;

    /**
     * A raw list handed as-is to setSelections. This class keeps the reference without copying it,
     * so edits the creator makes before run executes are what get applied.
     */
    public final ArrayList items;

    public SelectionsTask(TradeHistoryFragment owner, ArrayList items, int mode)
    {
        super();

        this.mode = mode;
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            // 狀態 UCTextSelectView 選取同步
            case 0:
                TradeHistoryViews vStatus = owner.views;
                // A null selector makes run do nothing.
                if (vStatus.statusSelect != null)
                {
                    vStatus.statusSelect.setSelections(this.items);
                }
                break;
            // 買賣 UCTextSelectView 選取同步
            default:
                TradeHistoryViews vSide = owner.views;
                if (vSide.sideSelect != null)
                {
                    vSide.sideSelect.setSelections(this.items);
                }
                break;
        }
    }
}
