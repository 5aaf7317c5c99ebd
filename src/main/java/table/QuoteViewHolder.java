/*
 * Builds and fills one section header of a quote list: create makes a vertical layout of a title
 * line over a caption row and tags the root with this holder, bind records the section and
 * rebuilds one caption per column header, applyStyle colours what is there, and update finds the
 * title text in the parent list. create has to run first, since the other steps use the views it
 * makes, and applyStyle only colours captions already added, so it belongs after bind.
 */
package table;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.UiUtils;
import listview.BaseListView;
import types.Theme;
import ui.resources.ColorRes;

/** A section header of a quote list: the section's title, and its columns' captions over the rows' cells. */
public final class QuoteViewHolder {
    public static final class Layout {
        public LinearLayout root;
    }

    public final Layout layout = new Layout();
    public final Activity activity;
    public final ViewGroup parent;
    public TextView title;
    public LinearLayout captions;
    /** The header's section. */
    public int position;

    public QuoteViewHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void create(int fontSize, int sizeRatio) {
        layout.root = new LinearLayout(activity);
        layout.root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(activity);
        title.setPadding(8, 6, 8, 6);
        layout.root.addView(title);
        captions = new LinearLayout(activity);
        layout.root.addView(captions);
        // The tag lets code that gets layout.root back find this holder again.
        layout.root.setTag(this);
    }

    /** The header shows the section; a caption a column of its column set, as wide as the column's cells. */
    public void bind(int position, DialogHolder columns) {
        this.position = position;
        captions.removeAllViews();
        // A null column set leaves the caption row empty.
        for (int i = 0; columns != null && i < columns.headers.length; i++) {
            TextView caption = new TextView(activity);
            Object header = columns.headers[i];
            // An Integer header is a string id, with 0 giving a blank caption; any other header is
            // shown through String.valueOf.
            caption.setText(header instanceof Integer ? ((Integer) header == 0 ? "" : UiUtils.getString((Integer) header)) : String.valueOf(header));
            caption.setTextSize(BaseListView.QUOTE_TEXT_SIZE);
            caption.setPadding(2, 0, 2, 4);
            // Width 0 with weight 1 shares the row equally among the captions, whatever their
            // text.
            captions.addView(caption, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void applySize(int fontSize, int sizeRatio) {
    }

    public void applyStyle(Theme theme) {
        layout.root.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_PANEL));
        title.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
        for (int i = 0; i < captions.getChildCount(); i++) {
            ((TextView) captions.getChildAt(i)).setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
        }
    }

    public void prepare() {
    }

    /** Shows the section's title: the list holds each section's title, then its rows. */
    public void update() {
        Object item = null;
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            // Only CharSequence items count as titles, and the counter moves on just at those, so
            // with items "A", row, row, "B" section 1 finds "B"; no match, or a parent that is not
            // an AdapterView, leaves the title empty.
            for (int i = 0, section = 0; item == null && i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof CharSequence && section++ == position) item = list.getItemAtPosition(i);
            }
        }
        title.setText(item == null ? "" : item.toString());
    }

    public void setSelection(int row, int column) {
    }
}
