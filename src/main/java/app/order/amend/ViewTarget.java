package app.order.amend;

import android.view.View;

/**
 * Which price rows show: kind 0 the amend screen (limit price 2, stop price 3), 1 the cancel
 * screen (its price 2 and 3 rows, for limit and stop orders).
 */
public final class ViewTarget implements Runnable {
    public final Object owner;
    public final boolean second, third;
    public final int kind;

    public ViewTarget(Object owner, boolean second, boolean third, int kind) {
        this.owner = owner;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    private static void show(View view, boolean shown) {
        if (view != null) view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void run() {
        if (kind == 0) {
            AmendOrderViews v = ((AmendOrderFragment) owner).views;
            show(v.priceInput2Container, second);
            show(v.priceInput3Container, third);
        } else {
            CancelOrderViews v = ((CancelOrderFragment) owner).views;
            show(v.lblCapPrice2, second);
            show(v.lblValPrice2, second);
            show(v.lblCapPrice3, third);
            show(v.lblValPrice3, third);
        }
    }
}
