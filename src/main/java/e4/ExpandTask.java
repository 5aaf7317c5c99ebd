package e4;

import android.view.ViewGroup;

import app.orders.view.OrderDetailsFragment;
import base.BaseFragment;

/** Animates the order details' float panel from one drawer height to the other, and sets the drawer arrow. */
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
        if (panel != null && panel.getLayoutParams() != null) { // the panel's height runs from one to the other
            android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofInt(fromHeight, toHeight);
            animator.addUpdateListener(new app.animation.LayoutAnimListener(5, owner));
            animator.start();
        }
        BaseFragment.setBackgroundRes(owner.views.drawerButton, resId);
    }
}
