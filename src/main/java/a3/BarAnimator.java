package a3;

import android.view.View;

/** Grows or shrinks a fund-flow bar to its proportion (0.01 to 1) of the full width over time ms. */
public final class BarAnimator implements Runnable {
    public final Object owner;
    public final double proportion;
    public final int time;
    public final View bar;

    public BarAnimator(Object owner, double proportion, int time, View bar) {
        this.owner = owner;
        this.proportion = proportion;
        this.time = time;
        this.bar = bar;
    }

    @Override
    public void run() {
        if (bar != null) {
            bar.setPivotX(0);
            bar.animate().scaleX((float) proportion).setDuration(time).start();
        }
    }
}
