package e4;

import android.view.ViewGroup;

import app.orders.view.OrderDetailsFragment;
import base.BaseFragment;

/** Sets the order details' float panel to its drawer height (from, to) and the drawer arrow. */
public class ExpandTask implements Runnable {
    public final OrderDetailsFragment owner;
    public final int fromHeight, toHeight, resId, kind;

    public ExpandTask(OrderDetailsFragment owner, int fromHeight, int toHeight, int resId, int kind) {
        this.owner = owner;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
        this.resId = resId;
        this.kind = kind;
    }

    @Override
    public void run() {
        ViewGroup panel = owner.views.floatView;
        if (panel != null && panel.getLayoutParams() != null) {
            panel.getLayoutParams().height = toHeight;
            panel.requestLayout();
        }
        BaseFragment.setBackgroundRes(owner.views.drawerButton, resId);
    }
}
