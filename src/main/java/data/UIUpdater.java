package data;

import android.view.View;

import app.orderbook.StockRowHolder;

/** The app's main-thread row updates, by kind. 25: a position without an average price hides its price. */
public final class UIUpdater implements Runnable {
    private final Object target;
    private final boolean flag;
    private final int kind;

    public UIUpdater(Object target, boolean flag, int kind) {
        this.target = target;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 25 && ((StockRowHolder) target).views.priceView != null) {
            ((StockRowHolder) target).views.priceView.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
