/*
 * One animator update listener shared by several panels: kind picks the type the stored target is
 * cast to and the layout property that takes the animated value. Kinds 1 to 5 expect an integer
 * animator and resize a height or width, then request layout; kinds 6 and 7 and the default branch
 * expect a float animator. A mismatched kind, target or animator value type fails with a
 * ClassCastException on the first frame.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.easing.Easing;
import app.graphics.ScaleItem;
import app.indicator.IndicatorPanel;
import app.orders.view.OrderDetailsFragment;
import app.shape.ShapeDrawable;
import app.shape.ShapeState;
import app.sheet.SheetHolder;
import app.stock.ui.StockPanel;
import app.ui.cashholding.CashHoldingPanel;
import compat.ViewCompatHelper;
import app.widget.BounceContainer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Iterator;
import java.util.WeakHashMap;

public final class LayoutAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public LayoutAnimListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            // Taken for kind 0 and any kind not listed below: the animated float is handed to the
            // text input layout's A0 member.
            default:
                ((TextInputLayout) target).A0.k(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                int intValue1 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                SheetHolder sheet=((SheetHolder) target);
                // Changing the params object alone does not relayout; setting it back through
                // setLayoutParams makes the sheet content apply the new height.
                ViewGroup.LayoutParams layoutParams = sheet.sheet.content.getLayoutParams();
                layoutParams.height = intValue1;
                sheet.sheet.content.setLayoutParams(layoutParams);
                return;
            case 2:
                StockPanel stockPanel = (StockPanel) target;
                // Frames that arrive while the container is absent are dropped rather than
                // failing; kinds 4 and 5 use the same guard.
                if (((RelativeLayout) stockPanel.layout.container) != null) {
                    int intValue = (Integer) valueAnimator.getAnimatedValue();
                    ((RelativeLayout) stockPanel.layout.container).getLayoutParams().height = intValue;
                    ((RelativeLayout) stockPanel.layout.container).requestLayout();
                    return;
                }
                return;
            case 3:
                // Unlike the neighbouring kinds, the bar is not null-checked here, so the panel's
                // bar must exist while the animation runs.
                int intValue2 = (Integer) valueAnimator.getAnimatedValue();
                CashHoldingPanel cashHoldingPanel = (CashHoldingPanel) target;
                ((ViewGroup) cashHoldingPanel.layout.bar).getLayoutParams().width = intValue2;
                ((ViewGroup) cashHoldingPanel.layout.bar).requestLayout();
                return;
            case 4:
                IndicatorPanel indicatorPanel = (IndicatorPanel) target;

                if (indicatorPanel.layout.bar != null) {
                    int intValue = (Integer) valueAnimator.getAnimatedValue();
                    indicatorPanel.layout.bar.getLayoutParams().width = intValue;
                    indicatorPanel.layout.bar.requestLayout();
                }
                return;
            case 5:
                OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment) target;
                if (orderDetailsFragment.views.floatView != null) {
                    int intValue = (Integer) valueAnimator.getAnimatedValue();
                    orderDetailsFragment.views.floatView.getLayoutParams().height = intValue;
                    orderDetailsFragment.views.floatView.requestLayout();
                    return;
                }
                return;
            case 6:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ShapeDrawable shapeDrawable = ((BottomSheetBehavior) target).i;
                if (shapeDrawable != null) {
                    ShapeState shapeState = shapeDrawable.state;
                    // Only a changed interpolation marks the drawable dirty and invalidates it, so
                    // repeated identical frames cost no redraw.
                    if (shapeState.interpolation != floatValue) {
                        shapeState.interpolation = floatValue;
                        shapeDrawable.dirty = true;
                        shapeDrawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                BounceContainer bounceContainer = (BounceContainer) target;
                // Every scale item gets the same frame value on both axes with a fixed 1.2
                // overshoot, and its alpha factor is that value passed through a cubic Bezier
                // easing with control values 0, 1, 0.19 and 1.
                Iterator it = bounceContainer.items.iterator();
                while (it.hasNext()) {
                    ScaleItem scaleItem = (ScaleItem) it.next();
                    scaleItem.overshoot = 1.2f;
                    scaleItem.scaleX = floatValue2;
                    scaleItem.scaleY = floatValue2;
                    scaleItem.alphaFactor = Easing.cubicBezier(0.0f, 1.0f, 0.19f, 1.0f, floatValue2);
                    scaleItem.invalidateSelf();
                }
                WeakHashMap weakHashMap = ViewCompatHelper.animatorMap;
                // Items only invalidate themselves; the container redraw is scheduled once per
                // frame, after all items are updated.
                bounceContainer.postInvalidateOnAnimation();
                return;
        }
    }
}
