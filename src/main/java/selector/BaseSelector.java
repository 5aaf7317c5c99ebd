package selector;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import config.AppConfig;
import ui.resources.StringRes;
import ui.resources.ColorRes;

/**
 * A pick list: a row per left item (getLeftSize), the selected one marked. A tap selects the item
 * and, in Single mode, confirms it. Subclasses name the hooks in two ways, each handing on to the
 * other: label getLeftLabel/getItemText, state isLeftSelected/isItemSelected, select
 * onLeftSelected/selectItem, confirm onClick/commitSelection, redraw notifyDataChanged/refreshList.
 */
public abstract class BaseSelector extends LinearLayout implements View.OnClickListener {
    public SelectMode mode = SelectMode.Single;
    /** The layout families of the app's styles (UiUpdateTask). */
    public static boolean MX, TC;
    public static final AppConfig appConfig = AppConfig.getInstance();
    public final AppConfig config = appConfig;
    public final Activity context;
    /** In Double mode: the left (group) and right (item) lists. */
    public LinearLayout leftList, rightList;

    public BaseSelector(Activity context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_DIALOG_DEF));
    }

    public void setMode(SelectMode mode) {
        this.mode = mode;
    }

    public abstract int getLeftSize();

    /** A one-column list has no right column, and its left column takes the whole width. */
    public int getRightSize() { return 0; }

    public float getLeftWidthRatio() { return 1f; }

    public String getLeftLabel(int index) { return getItemText(index); }

    public String getItemText(int index) { return getTitle(index); }

    public String getTitle(int index) { return ""; }

    public String leftLabel(int index) { return getLeftLabel(index); }

    public String getRightLabel(int index) { return getItemSubtext(index); }

    public String getItemSubtext(int index) { return getDetail(index); }

    public String getDetail(int index) { return ""; }

    public String rightLabel(int index) { return getRightLabel(index); }

    public boolean isLeftSelected(int index) { return isItemSelected(index); }

    public boolean isItemSelected(int index) { return isItemChecked(index) || isSelected(index); }

    public boolean isSelected(int index) { return false; }

    public boolean isSectionHeader(int index) { return false; }

    public boolean isRightSelected(int index) { return isItemEnabled(index); }

    public boolean isItemEnabled(int index) { return false; }

    public void onLeftSelected(int index) { selectItem(index); }

    public void selectItem(int index) { }

    public void onRightSelected(int index) { setSelectedRight(index); }

    public void setSelectedRight(int index) { }

    public void onItemClick(int index) { }

    @Override
    public void onClick(View view) { commitSelection(view); }

    public void commitSelection(View view) { onConfirm(view); }

    public void onConfirm(View view) { dismissDialog(); }

    public void dismissDialog() { }

    public void refresh() { clearItems(); }

    public void clearItems() { clearSelection(); }

    public void clearSelection() { }

    public void reloadData() { refreshList(); }

    public void refreshLists() { refreshList(); }

    public void notifyDataChanged() { refreshList(); }

    /** Draws the rows again, on the main thread. */
    public void refreshList() {
        UiUtils.runOnMain(() -> {
            removeAllViews();
            if (mode == SelectMode.Double) {
                drawTwoLists();
                return;
            }
            float dp = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getLeftSize(); i++) {
                final int index = i;
                TextView row = new TextView(getContext());
                row.setText(leftLabel(i));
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
    /** Double mode: the groups left, the chosen group's items right, and a Confirm button. */
    private void drawTwoLists() {
        LinearLayout lists = new LinearLayout(context);
        leftList = new LinearLayout(context);
        rightList = new LinearLayout(context);
        leftList.setOrientation(VERTICAL);
        rightList.setOrientation(VERTICAL);
        float ratio = getLeftWidthRatio();
        lists.addView(leftList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, ratio));
        lists.addView(rightList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f - ratio));
        addView(lists);
        for (int side = 0; side < 2; side++) {
            boolean left = side == 0;
            for (int i = 0; i < (left ? getLeftSize() : getRightSize()); i++) {
                final int index = i;
                TextView text = new TextView(context);
                text.setPadding(16, 16, 16, 16);
                text.setText(left ? leftLabel(i) : rightLabel(i));
                text.setTextColor(UiUtils.getColor((left ? isLeftSelected(i) : isRightSelected(i)) ? ColorRes.FGCOLOR_MENU_D : ColorRes.FGCOLOR_TEXT_VAL));
                text.setOnClickListener(v -> {
                    if (left) onLeftSelected(index);
                    else onRightSelected(index);
                    onItemClick(index);
                    refreshList();
                });
                (left ? leftList : rightList).addView(text);
            }
        }
        Button confirm = new Button(context);
        confirm.setText(StringRes.LBL_CONFIRM);
        confirm.setOnClickListener(this);
        addView(confirm);
    }

    // ---- the stock transfer's lists ----

    /** The screen that hears the pick. */
    public Object listener;

    public void applyTheme(types.Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_DIALOG_DEF));
        notifyDataChanged();
    }

    // ---- the order list's side and status pickers ----

    public boolean isItemChecked(int index) { return false; }

    public String getItemDescription(int index) { return ""; }

    public boolean isItemDisabled(int index) { return false; }

    public void onItemFocus(int index) { }


    /** The list layout's views and the adapters of its two lists (UiUpdateTask kind 17). */
    public final selectorviews.SelectorViews views = new selectorviews.SelectorViews();
    public android.widget.ListAdapter leftAdapter, rightAdapter;
}
