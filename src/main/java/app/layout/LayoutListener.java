package app.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ticket.TradeFragment;
import app.ticket.TradeFragmentTask;

/** Watches the ticket's layout (holder) in the ticket screen: each new layout runs the screen's task of this kind. */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TradeFragment target;
    public final View holder;
    public final int kind;

    public LayoutListener(TradeFragment target, View holder, int kind) {
        this.target = target;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        new TradeFragmentTask(target, kind).run();
    }
}
