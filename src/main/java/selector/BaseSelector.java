package selector;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.format.UiUtils;
import types.Theme;
import ui.resources.ColorRes;
import ui.resources.StringRes;

/**
 * A picking panel: a list of items (the checked one marked) and a Confirm button. A tap picks the
 * item (selectItem); in single mode it is also confirmed (commitSelection), as Confirm does.
 */
public class BaseSelector extends LinearLayout {
    public final Activity activity;
    public final LinearLayout leftList;
    public final Button confirmButton;
    public SelectMode mode = SelectMode.Single;
    /** The screen that hears the panel's choice. */
    public Object listener;

    public BaseSelector(Activity context) {
        super(context);
        activity = context;
        setOrientation(VERTICAL);
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_PANEL));
        leftList = new LinearLayout(context);
        leftList.setOrientation(VERTICAL);
        ScrollView scroller = new ScrollView(context);
        scroller.addView(leftList);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        confirmButton = new Button(context);
        confirmButton.setText(UiUtils.getString(StringRes.BTN_CONFIRM));
        confirmButton.setOnClickListener(this::commitSelection);
        addView(confirmButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMode(SelectMode mode) {
        this.mode = mode;
    }

    /** Shows the items and their marks again. */
    public void refresh() {
        leftList.removeAllViews();
        for (int i = 0; i < getLeftSize(); i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setPadding(24, 20, 24, 20);
            row.setText(getItemText(i));
            row.setTextColor(isItemChecked(i) ? UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL) : Color.LTGRAY);
            row.setEnabled(!isItemDisabled(i));
            row.setOnClickListener(v -> {
                onItemFocus(position);
                selectItem(position);
                refresh();
                if (mode == SelectMode.Single) {
                    commitSelection(v);
                }
            });
            leftList.addView(row);
        }
    }

    public void applyTheme(Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_PANEL));
        refresh();
    }

    public int getLeftSize() {
        return 0;
    }

    public int getRightSize() {
        return 0;
    }

    public float getLeftWidthRatio() {
        return 1f;
    }

    public String getItemText(int index) {
        return "";
    }

    public String getItemDescription(int index) {
        return "";
    }

    public boolean isItemChecked(int index) {
        return false;
    }

    public boolean isItemDisabled(int index) {
        return false;
    }

    public void onItemFocus(int index) {
    }

    public void selectItem(int index) {
    }

    /** The user confirmed the pick. */
    public void commitSelection(View trigger) {
    }

    public void clearSelection() {
    }
}
