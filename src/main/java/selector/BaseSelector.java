package selector;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import ui.resources.ColorRes;

/**
 * A pick list: a row per left item (getLeftSize), the selected one marked. A tap selects the item
 * and, in Single mode, confirms it. Subclasses name the hooks in two ways, each handing on to the
 * other: label getLeftLabel/getItemText, state isLeftSelected/isItemSelected, select
 * onLeftSelected/selectItem, confirm onClick/commitSelection, redraw notifyDataChanged/refreshList.
 */
public abstract class BaseSelector extends LinearLayout implements View.OnClickListener {
    public SelectMode mode = SelectMode.Single;

    public BaseSelector(Activity context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_DIALOG_DEF));
    }

    public void setMode(SelectMode mode) {
        this.mode = mode;
    }

    public abstract int getLeftSize();

    public abstract int getRightSize();

    public abstract float getLeftWidthRatio();

    public String getLeftLabel(int index) { return getItemText(index); }

    public String getItemText(int index) { return ""; }

    public String getRightLabel(int index) { return getItemSubtext(index); }

    public String getItemSubtext(int index) { return ""; }

    public boolean isLeftSelected(int index) { return isItemSelected(index); }

    public boolean isItemSelected(int index) { return isItemChecked(index); }

    public boolean isRightSelected(int index) { return isItemEnabled(index); }

    public boolean isItemEnabled(int index) { return false; }

    public void onLeftSelected(int index) { selectItem(index); }

    public void selectItem(int index) { }

    public void onRightSelected(int index) { }

    public void onItemClick(int index) { }

    @Override
    public void onClick(View view) { commitSelection(view); }

    public void commitSelection(View view) { }

    public void refresh() { clearItems(); }

    public void clearItems() { }

    public void notifyDataChanged() { refreshList(); }

    /** Draws the rows again, on the main thread. */
    public void refreshList() {
        UiUtils.runOnMain(() -> {
            removeAllViews();
            float dp = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getLeftSize(); i++) {
                final int index = i;
                TextView row = new TextView(getContext());
                row.setText(getLeftLabel(i));
                row.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
                row.setTextColor(UiUtils.getColor(isLeftSelected(i) ? ColorRes.FGCOLOR_MENU_D : ColorRes.FGCOLOR_TEXT_VAL));
                row.setOnClickListener(v -> {
                    onItemClick(index);
                    onLeftSelected(index);
                    notifyDataChanged();
                    if (mode == SelectMode.Single) {
                        onClick(v);
                    }
                });
                addView(row);
            }
        });
    }

    // ---- the stock transfer's lists (issue 7) ----

    /** The screen that hears the pick. */
    public Object listener;

    public void applyTheme(types.Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_DIALOG_DEF));
        notifyDataChanged();
    }

    // ---- the order list's side and status pickers (issue 7) ----

    public boolean isItemChecked(int index) { return false; }

    public String getItemDescription(int index) { return ""; }

    public boolean isItemDisabled(int index) { return false; }

    public void onItemFocus(int index) { }

    public void clearSelection() { }
}
