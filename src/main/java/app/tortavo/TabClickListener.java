/*
 * Routes a click by the action ID given at construction. IDs 0 and 2 move the owner's pager to
 * page 0 and call setRefreshing(false) on its execution panel. IDs 1 and 3 move to page 1. Any
 * other ID asks the owner to refresh. owner.tabPanel itself must be non-null; only its pager is
 * checked.
 */
package app.tortavo;

import android.view.View;

public final class TabClickListener implements View.OnClickListener
{
    public final int actionId;
    public final OrderTabs owner;

    public TabClickListener(final OrderTabs owner, final int actionId)
    {
        super();
        this.actionId = actionId;
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        switch (actionId)
        {
            case 0:
            {
                if (owner.tabPanel.pager != null) owner.tabPanel.pager.setCurrentItem(0);
                if (owner.execPanel != null) owner.execPanel.setRefreshing(false);
            }
            break;
            case 1:
            {
                if (owner.tabPanel.pager != null) owner.tabPanel.pager.setCurrentItem(1);
            }
            break;
            case 2:
            {
                if (owner.tabPanel.pager != null) owner.tabPanel.pager.setCurrentItem(0);
                if (owner.execPanel != null) owner.execPanel.setRefreshing(false);
            }
            break;
            case 3:
            {
                if (owner.tabPanel.pager != null) owner.tabPanel.pager.setCurrentItem(1);
            }
            break;
            default:
            {
                // Reached for every unmatched ID, including negative ones.
                owner.refresh();
            }
            break;
        }
    }
}
