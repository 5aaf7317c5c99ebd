/*
 * Runnable that acts on a composite control by kind: 0 refreshes it through update(), 1 stops its
 * pull-to-refresh spinner if one is attached, and any other kind posts a fresh kind-1 task instead
 * of acting.
 */
package app.animation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.format.UiUtils;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class DelayedViewTask implements Runnable {

    public final int kind;
    public final CompositeCtrl owner;

    public DelayedViewTask(CompositeCtrl owner,int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }
    @Override
    public final void run() {
        int i = this.kind;
        CompositeCtrl object = this.owner;
        switch (i) {
            case 0:
                object.update();
                return;
            case 1:
                SwipeRefreshLayout swipe = object.refreshLayout;
                if(swipe!=null)
                    swipe.setRefreshing(false); // Hides the refresh indicator
                return;
            default:
                break;
        }
        // Only reached for kinds other than 0 and 1, so the spinner stops on a later UI pass.
        UiUtils.post(new DelayedViewTask(object, 1));
    }
}
