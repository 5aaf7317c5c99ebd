package table;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import types.Theme;
import ui.resources.ColorRes;

/** A section header of a quote list: the title the list holds at its position. */
public final class QuoteViewHolder {
    public static final class Layout {
        public LinearLayout root;
    }

    public final Layout layout = new Layout();
    public final Activity activity;
    public final ViewGroup parent;
    public TextView title;
    public int position;

    public QuoteViewHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void create(int fontSize, int sizeRatio) {
        layout.root = new LinearLayout(activity);
        title = new TextView(activity);
        title.setPadding(8, 6, 8, 6);
        layout.root.addView(title);
        layout.root.setTag(this);
    }

    public void bind(int position, DialogHolder columns) {
        this.position = position;
    }

    public void applySize(int fontSize, int sizeRatio) {
    }

    public void applyStyle(Theme theme) {
        layout.root.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_PANEL));
        title.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
    }

    public void prepare() {
    }

    /** Shows the list's item at the header's position as its title. */
    public void update() {
        Object item = parent instanceof AdapterView ? ((AdapterView<?>) parent).getItemAtPosition(position) : null;
        title.setText(item == null ? "" : item.toString());
    }

    public void setSelection(int row, int column) {
    }
}
