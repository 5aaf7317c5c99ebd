/*
 * Applies three flags to the amend screen's views: enable turns the price 1 button and its up and
 * down steppers on or off, visible shows or hides the price 2 input row, and enable2 does the same
 * as enable for the price 3 button and steppers. Views absent from AmendOrderViews are skipped.
 */
package app.order.amend;

import android.view.View;

/** Kind 0: the amend screen's inputs: price 1 and quantity enabled, price 2 shown, price 3 enabled. */
public final class ViewTarget2 implements Runnable {
    public final AmendOrderFragment owner;
    public final boolean enable, visible, enable2;
    public final int kind;

    public ViewTarget2(AmendOrderFragment owner, boolean enable, boolean visible, boolean enable2, int kind) {
        this.owner = owner;
        this.enable = enable;
        this.visible = visible;
        this.enable2 = enable2;
        this.kind = kind;
    }

    private static void enable(View view, boolean on) {
        if (view != null) view.setEnabled(on);
    }

    @Override
    public void run() {
        AmendOrderViews v = owner.views;
        enable(v.price1Button, enable);
        enable(v.price1UpButton, enable);
        enable(v.price1DownButton, enable);
        // ViewTarget with kind 0 also sets this container's visibility, so whichever of the two
        // runs last decides whether price 2 shows.
        if (v.priceInput2Container != null) v.priceInput2Container.setVisibility(visible ? View.VISIBLE : View.GONE);
        enable(v.price3Button, enable2);
        enable(v.price3UpButton, enable2);
        enable(v.price3DownButton, enable2);
    }
}
