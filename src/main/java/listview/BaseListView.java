package listview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.format.StyleKind;
import app.format.UiUtils;
import config.AppConfig;
import data.DataSource;
import g2.BrokerListener;
import lang.Language;
import rows.RowViews;
import table.RowHolder;
import types.QuoteField;
import types.Theme;
import ui.resources.ColorRes;

/**
 * One row of a quote table: a cell per column, laid out left to right in layout.root. Rows name
 * their hooks in several ways; each name hands on to the next, so a row overrides the one it uses.
 */
public abstract class BaseListView implements BrokerListener {
    /** The row's root view. */
    public static final class Layout {
        public LinearLayout root;
    }

    public static final AppConfig appConfig = AppConfig.getInstance();
    public final AppConfig config = appConfig;
    public final Activity activity;
    public final Activity context;
    public final ViewGroup parent;
    public final Layout layout = new Layout();
    public final RowViews rowViews = new RowViews(this), decorations = rowViews;
    public int rowHeight = 36, rowSpacing, frozenColumns, fontSize, sizeRatio, lineCount, template;
    /** The table position the row shows; -1 while it shows none. */
    public int rowIdx = -1, rowIndex = -1;
    public boolean flashEnabled = true, flashChanges = true, autoUpdate = true;
    /** The list that holds the row (RowClickListener moves its symbols). */
    public Object owner;

    public BaseListView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.context = activity;
        this.parent = parent;
    }

    /** Builds a cell per column in order; viewType 8 asks for the compound name cell. */
    public final View build(List<QuoteField> columns, int viewType) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setMinimumHeight(UiUtils.dpToPx(rowHeight));
        for (int i = 0; i < columns.size(); i++) {
            View cell = createCellView(i, new CellContext(columns.get(i), viewType));
            if (cell != null && cell.getParent() == null) {
                root.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, cell instanceof ImageView ? 0.5f : 1f));
            }
        }
        layout.root = root;
        root.setTag(this);
        return root;
    }

    public View createCellView(int position, CellContext ctx) { return createCell(position, ctx); }

    public View createCell(int position, CellContext ctx) { return createView(rowHeight, ctx); }

    /** The plain cell of the column: a button for the check and arrows, an icon for the index type, else a text. */
    public View createView(int height, CellContext ctx) {
        switch (ctx.column.ordinal()) {
            case 576: case 577: case 578: return new ImageButton(activity);
            case 374: return new ImageView(activity);
            default:
                TextView text = new TextView(activity);
                text.setSingleLine(true);
                text.setGravity(ctx.column.ordinal() == 188 || ctx.column.ordinal() == 192 ? Gravity.START : Gravity.END);
                text.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
                return text;
        }
    }

    /** The row shows the table position. */
    public void setPosition(int position) {
        rowIdx = rowIndex = position;
    }

    public void redrawRow() { refresh(); }

    public void reloadData() { refresh(); }

    public void refresh() { refreshAll(); }

    public void refreshAll() { render(); }

    public void render() { }

    public void updateHeader(Language lang) { updateNames(lang); }

    public void updateNames(Language lang) { onQuoteEvent(lang); }

    public void onQuoteEvent(Language lang) { }

    public void applySettings(Theme theme) { bindStyles(theme); }

    public void bindStyles(Theme theme) { applyStyle(theme); }

    public void applyStyle(Theme theme) {
        if (layout.root != null) layout.root.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
    }

    /** Sets the text on the main thread (quotes change on the feed's thread). */
    public void setCellText(View view, String text) {
        if (view instanceof TextView) UiUtils.runOnMain(() -> ((TextView) view).setText(text));
    }

    public final void setTextViewText(View view, String text) { setCellText(view, text); }

    /** Sets the text coloured by kind and value (up, down or plain); flash marks a change for a moment. */
    public void setCellValue(TextView view, String text, StyleKind kind, Object value, boolean flash) {
        if (view == null) return;
        UiUtils.runOnMain(() -> showValue(view, text, kind, value, flash));
    }

    private void showValue(TextView view, String text, StyleKind kind, Object value, boolean flash) {
        view.setText(text);
        int color = UiUtils.getColor(RowHolder.colorKey(kind, value));
        view.setTextColor(color);
        if (flash) {
            view.setBackgroundColor(Color.argb(64, Color.red(color), Color.green(color), Color.blue(color)));
            view.postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), 500);
        }
    }

    public final void setStyledText(TextView view, String text, StyleKind kind, Object value, boolean flash) { setCellValue(view, text, kind, value, flash); }

    public final void setTextViewValue(TextView view, String text, StyleKind kind, Object value, boolean flash) { setCellValue(view, text, kind, value, flash); }

    public final void setCellStyledText(TextView view, String text, StyleKind kind) { setCellValue(view, text, kind, null, false); }

    /** Shows the kind's icon for the value; a missing value hides it. */
    public void setCellIcon(ImageView view, StyleKind kind, Object value) {
        if (view != null) UiUtils.runOnMain(() -> view.setVisibility(value == null ? View.INVISIBLE : View.VISIBLE));
    }

    public final void applyStyle(ImageView view, StyleKind kind, Object value) { setCellIcon(view, kind, value); }

    @Override
    public void onSettingChanged(DataSource source, QuoteField field) { onQuoteUpdate(source, field); }

    public void onQuoteUpdate(DataSource source, QuoteField field) { onFieldChanged(source, field); }

    public void onFieldChanged(DataSource source, QuoteField field) { }
}
