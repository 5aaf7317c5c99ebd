/*
 * Draws a centred row of page dots from one drawable. Each dot is as wide as the view is high,
 * with one dot's width of gap after it. Callers set the drawable, the count and the selected
 * index. A count change asks for a new layout because the wanted width depends on it.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page; the selected page's dot is drawn opaque and the others faded.
 */
public class CustPageIndicator extends View {
    private Drawable itemDrawable;
    private int itemCount;
    private int itemSelected;

    public CustPageIndicator(Context context) {
        super(context);
    }

    public CustPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setItemDrawable(int resId) {
        itemDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public final void setItemCount(int count) {
        itemCount = count;
        requestLayout();
        invalidate();
    }

    public final void setItemSelected(int index) {
        itemSelected = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no height limit from the parent, the dots are 12dp high.
            size = Math.round(12 * getResources().getDisplayMetrics().density);
        }
        // Each dot takes two sizes of width, the dot and its gap; for example, 3 dots at 24px ask
        // for 144px.
        setMeasuredDimension(resolveSize(itemCount * size * 2, widthMeasureSpec), size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable nothing is drawn, but the view still takes its measured space.
        if (itemDrawable == null) {
            return;
        }
        int size = getHeight();
        // This centres the row and adds half a gap on each side; for example, width 200, 3 dots
        // and size 24 give (200-144)/2+12 = 40, so the dots sit at 40, 88 and 136, with 40px left
        // on each side.
        int left = (getWidth() - itemCount * size * 2) / 2 + size / 2;
        for (int i = 0; i < itemCount; i++) {
            itemDrawable.setBounds(left + i * size * 2, 0, left + i * size * 2 + size, size);
            // An index outside 0..itemCount-1 leaves every dot faded.
            itemDrawable.setAlpha(i == itemSelected ? 255 : 90);
            itemDrawable.draw(canvas);
        }
    }
}
