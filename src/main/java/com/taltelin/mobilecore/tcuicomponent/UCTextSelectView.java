/*
 * A horizontally scrolling row of text items, each width / min(maxVisibleItems, count) wide.
 * setItems rebuilds the row, then restyles it. A width change resizes the items. A tap sends the
 * item's index to the listener, which must call setSelected to move the highlight.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;

import java.util.ArrayList;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import workspace.WorkspaceListener;

/**
 * A row of text items, maxVisibleItems of them across its width, the selected one highlighted;
 * a tapped item goes to the listener.
 */
public class UCTextSelectView extends HorizontalScrollView {
    public int maxVisibleItems = 4;
    public WorkspaceListener listener;
    public final LinearLayout row;
    public final ArrayList<String> items = new ArrayList<>();
    /**
     * -1 or any index out of range highlights no item.
     */
    public int selectedIndex = -1;

    public UCTextSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setItems(ArrayList<String> titles, int selected) {
        items.clear();
        items.addAll(titles);
        selectedIndex = selected;
        row.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(items.get(i));
            item.setGravity(Gravity.CENTER);
            // The index is captured per item, so taps stay right after the list is rebuilt.
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(this, index);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(itemWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        refreshStyle();
        refreshFontSize();
    }

    private int itemWidth() {
        // Before the first layout the width is 0, so two thirds of the screen width stands in.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels * 2 / 3;
        // For example, width 900 with 6 items and 4 visible gives 225px each, so 4 fit and the
        // rest scroll; with 2 items each is 450. Zero items give at least one as the divisor.
        return width / Math.max(1, Math.min(maxVisibleItems, items.size()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Items made before the real width was known are resized here.
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).getLayoutParams().width = itemWidth();
        }
        row.requestLayout();
    }

    public void refreshStyle() {
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(UiUtils.getColor(
                    i == selectedIndex ? ColorRes.FGCOLOR_MENU_D : ColorRes.FGCOLOR_MENU_N));
        }
    }

    public void refreshFontSize() {
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtils.getDimension(DimenRes.fontsize_medium));
        }
    }

    /** 1: one item at a time. */
    public int selectMode;

    public void setSelected(int index) {
        selectedIndex = index;
        refreshStyle();
    }

    /** New items; the selection stays. */
    public void setSelections(ArrayList<String> titles) {
        // The old index is kept even when the new list is shorter, in which case no item is
        // highlighted.
        setItems(titles, selectedIndex);
    }

    public void updateTextSize() {
        refreshFontSize();
    }
}
