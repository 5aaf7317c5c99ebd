package table;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import config.AppConfig;
import types.QuoteField;

/**
 * The rows of a TableBaseView: how many there are and the view of each, and an optional header
 * row; its cells report button taps to the table's listener.
 */
public abstract class BaseTableAdapter {
    /** The table that shows these rows. */
    public TableBaseView table;
    public TableListener listener;
    public int viewWidth, viewHeight;

    public int getRowCount() {
        return getCount();
    }

    public View getRowView(int row, ViewGroup parent) {
        return getListRow(row, null, parent);
    }

    /** The header row of the table's columns, or null for none. */
    public View getHeaderView(TableBaseView table, ViewGroup parent) {
        return null;
    }

    /** The table's size changed. */
    public void resize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void setViewSize(int width, int height) {
        resize(width, height);
    }

    /** Shows the rows again. */
    public void refresh() {
        if (table != null) {
            table.reloadRows();
        }
    }

    /** A button of a row was tapped: the row's position and data, and the button's field. */
    public void onCellClick(View view, int position, Object rowData, types.QuoteField field, int extra) {
        notifyAction(view, 0, position, field, extra);
    }

    /** A cell's button was tapped: the row and the button's field go to the listener. */
    public void notifyAction(View view, int section, int row, QuoteField field, int extra) {
        if (listener != null) {
            listener.onItemAction(view, row, field);
        }
    }

    /** A row's button was tapped, as the order list's rows (rowData first) and the holding rows (section and row) report it. */
    public void onCellAction(View view, Object rowData, int row, QuoteField field, int extra) { onCellClick(view, row, rowData, field, extra); }

    public void onCellAction(View view, int section, int row, QuoteField field, int extra) { notifyAction(view, section, row, field, extra); }

    // ---- a sectioned list in a ListView (the futures quote list, the chart's trade log) ----
    public android.app.Activity activity;
    public final AppConfig appConfig = AppConfig.getInstance(), config = appConfig;
    public android.widget.ListView listView;
    /** The column set of the section drawn last. */
    public DialogHolder currentRow;
    public types.Theme layoutStyle = appConfig.theme;
    public int fontSize, sizeRatio, selectedRow = -1, selectedColumn = -1, fixedCount = Integer.MIN_VALUE, columnCount, rowLines = 1, rowSpan = 1, rowStyle;
    public boolean compactMode;

    public BaseTableAdapter() {
    }

    /** The adapter fills the list view (from its first notifyDataSetChanged, when the subclass has its data). */
    public BaseTableAdapter(android.app.Activity activity, android.widget.ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /** What the list view asks of the adapter. */
    private final android.widget.BaseAdapter bridge = new android.widget.BaseAdapter() {
        public int getCount() { return BaseTableAdapter.this.getCount(); }
        public Object getItem(int position) { return BaseTableAdapter.this.getItem(position); }
        public long getItemId(int position) { return BaseTableAdapter.this.getItemId(position); }
        public int getItemViewType(int position) { return BaseTableAdapter.this.getItemViewType(position); }
        public int getViewTypeCount() { return BaseTableAdapter.this.getViewTypeCount(); }
        public View getView(int position, View convertView, ViewGroup parent) { return getListRow(position, convertView, parent); }
    };

    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public int getItemViewType(int position) { return 0; }
    public int getViewTypeCount() { return 1; }
    public int getSectionCount() { return 0; }
    public int getSectionRowCount(int section) { return 0; }
    /** The rows of the section after its header; -1 past the last section. */
    public int getSectionColumn(int section) { return section < getSectionCount() ? getSectionRowCount(section) : -1; }
    public int getTemplateCount() { return 1; }
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) { return null; }
    public View getQuoteView(int position, View convertView, ViewGroup parent) { return getSectionHeaderView(position, convertView, parent); }
    public View getView(ViewGroup parent, View convertView, int section, int row) { return null; }
    public View getDetailView(ViewGroup parent, View convertView, int section, int row) { return getView(parent, convertView, section, row); }
    public void releaseTag(Object tag) { }
    public void recycleView(Object tag) { releaseTag(tag); }

    /** The list row at the position: each section is its header (given its section), then its rows; without sections every row is of section 0. */
    public View getListRow(int position, View convertView, ViewGroup parent) {
        int left = position;
        for (int section = 0, rows; (rows = getSectionColumn(section)) >= 0; section++) {
            if (left == 0) return getQuoteView(section, convertView, parent);
            if (left <= rows) return getDetailView(parent, convertView, section, left - 1);
            left -= rows + 1;
        }
        return getDetailView(parent, convertView, 0, position);
    }

    /** The list shows the rows again. */
    public void notifyDataSetChanged() {
        if (listView != null && listView.getAdapter() != bridge) listView.setAdapter(bridge);
        bridge.notifyDataSetChanged();
    }

    public void setTableSize(int width, int height) {
        setViewSize(width, height);
    }

    /** A header of captions, one a column, each as wide as its width in dp (caption 0 stays empty). */
    public static View captionRow(ViewGroup parent, int[] captions, int[] widths) {
        android.widget.LinearLayout header = new android.widget.LinearLayout(parent.getContext());
        float dp = parent.getResources().getDisplayMetrics().density;
        for (int i = 0; i < captions.length; i++) {
            android.widget.TextView caption = new android.widget.TextView(parent.getContext());
            caption.setText(captions[i] == 0 ? "" : app.format.UiUtils.getString(captions[i]));
            caption.setPadding(4, 8, 4, 8);
            caption.setTextSize(12);
            caption.setTextColor(app.format.UiUtils.getColor(ui.resources.ColorRes.FGCOLOR_TEXT_CAP));
            header.addView(caption, new android.widget.LinearLayout.LayoutParams((int) (widths[i] * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return header;
    }
}
