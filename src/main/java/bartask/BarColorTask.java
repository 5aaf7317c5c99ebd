/*
 * When run with kind 14 and a view, replaces the view's background with two layers, a full
 * ask-colour layer under a bid-colour layer clipped from the start edge, then makes the view
 * visible.
 */
package bartask;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;

import feed.BarColors;

/** Kind 14: paints a bid/ask ratio bar, the bid colour over its share from the left, the ask colour after. */
public final class BarColorTask implements Runnable {
    private final Object row;
    private final View view;
    private final BarColors colors;
    private final int kind;

    public BarColorTask(Object row, View view, BarColors colors, int kind) {
        this.row = row;
        this.view = view;
        this.colors = colors;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind, or a null view, leaves the view unchanged.
        if (kind != 14 || view == null) return;
        ClipDrawable bid = new ClipDrawable(new ColorDrawable(colors.bidColor), Gravity.START, ClipDrawable.HORIZONTAL);
        // ClipDrawable levels run from 0 to 10000, so ratio is taken as a fraction: 0.35 gives
        // level 3500, showing bid colour over the first 35%.
        bid.setLevel((int) (colors.ratio * 10000));
        view.setBackground(new LayerDrawable(new android.graphics.drawable.Drawable[] {new ColorDrawable(colors.askColor), bid}));
        view.setVisibility(View.VISIBLE);
    }
}
