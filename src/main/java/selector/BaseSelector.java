package selector;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import config.AppConfig;
import ui.resources.ColorRes;
import ui.resources.StringRes;

/**
 * A picker shown in a dialog: one list (Single) or two (Double: groups on the left, the group's
 * items on the right), and a Confirm button. Pickers name their slots in several ways; each name
 * hands on to the next, so a picker overrides the one it uses.
 */
public abstract class BaseSelector extends LinearLayout {
    /** The layout families of the app's styles (UiUpdateTask). */
    public static boolean MX, TC;
    public static final AppConfig appConfig = AppConfig.getInstance();
    public final AppConfig config = appConfig;
    public final Activity context;
    public SelectMode mode = SelectMode.Single;
    public final LinearLayout leftList, rightList;

    public BaseSelector(Activity activity) {
        super(activity);
        context = activity;
        setOrientation(VERTICAL);
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        LinearLayout lists = new LinearLayout(activity);
        leftList = new LinearLayout(activity);
        rightList = new LinearLayout(activity);
        leftList.setOrientation(VERTICAL);
        rightList.setOrientation(VERTICAL);
        lists.addView(leftList);
        lists.addView(rightList);
        addView(lists);
        Button confirm = new Button(activity);
        confirm.setText(StringRes.LBL_CONFIRM);
        confirm.setOnClickListener(this::onConfirm);
        addView(confirm);
    }

    public void setMode(SelectMode mode) {
        this.mode = mode;
        refreshLists();
    }

    public void reloadData() { refreshLists(); }

    /** Draws both lists again, the selected entries marked. */
    public void refreshLists() {
        float ratio = mode == SelectMode.Double ? getLeftWidthRatio() : 1f;
        leftList.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, ratio));
        rightList.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f - ratio));
        fill(leftList, getLeftSize(), true);
        fill(rightList, mode == SelectMode.Double ? getRightSize() : 0, false);
    }

    private void fill(LinearLayout list, int size, boolean left) {
        list.removeAllViews();
        for (int i = 0; i < size; i++) {
            final int index = i;
            TextView text = new TextView(context);
            text.setPadding(16, 16, 16, 16);
            text.setText(left ? leftLabel(i) : rightLabel(i));
            boolean selected = left ? isLeftSelected(i) : isRightSelected(i);
            text.setTextColor(UiUtils.getColor(selected ? ColorRes.FGCOLOR_UP : ColorRes.FGCOLOR_TEXT_VAL));
            text.setOnClickListener(v -> {
                if (left) onLeftSelected(index);
                else setSelectedRight(index);
                onItemClick(index);
                refreshLists();
            });
            list.addView(text);
        }
    }

    public int getLeftSize() { return 0; }

    public int getRightSize() { return 0; }

    public float getLeftWidthRatio() { return 1f; }

    public String leftLabel(int index) { return getTitle(index); }

    public String getTitle(int index) { return ""; }

    public String rightLabel(int index) { return getDetail(index); }

    public String getDetail(int index) { return ""; }

    public boolean isLeftSelected(int index) { return isSelected(index); }

    public boolean isSelected(int index) { return false; }

    public boolean isRightSelected(int index) { return false; }

    public boolean isSectionHeader(int index) { return false; }

    public void onLeftSelected(int index) { selectItem(index); }

    public void selectItem(int index) { }

    public void setSelectedRight(int index) { }

    public void onItemClick(int index) { }

    public void clearSelection() { }

    public void onConfirm(android.view.View button) { dismissDialog(); }

    public void dismissDialog() { }
}
