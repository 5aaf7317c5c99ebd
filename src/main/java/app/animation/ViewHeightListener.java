/*
 * Animator update listener with two modes chosen by kind: 0 treats the target as a view group and
 * sets its height from an integer animator, while every other kind fades a market location panel's
 * content layout with a float animator value.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import app.chart.ui.MarketLocation;


public final class ViewHeightListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ViewHeightListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int n = this.kind;
        Object object = this.target;
        switch (n) {
            default:
                MarketLocation panel = (MarketLocation) object;
                float alpha = (Float) valueAnimator.getAnimatedValue();
                panel.views.contentLayout.setAlpha(alpha);
                return;
            case 0:
                View view = (ViewGroup) object;
                n = (Integer) valueAnimator.getAnimatedValue();
                // The height is written into the existing params, so requestLayout is what makes
                // it take effect.
                view.getLayoutParams().height = n;
                view.requestLayout();
                return;
        }
    }
}
