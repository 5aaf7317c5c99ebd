package listview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import config.AppConfig;
import data.DataSource;
import g2.BrokerListener;
import lang.Language;
import rows.RowViews;
import settings.SettingsProvider;
import table.BaseTableAdapter;
import table.RowHolder;
import types.QuoteField;
import types.Theme;
import ui.resources.ColorRes;

/**
 * One table row: a cell per column (createView), bound from its data sources. Subclasses name the
 * hooks in two ways; each name hands on to the other: a field change (onFieldChanged,
 * onSourceColumnChanged), a full bind (bindAll, refreshAll; refreshView and requestRefresh run it
 * on the main thread), a language change (onLanguageChanged, onTransactionUpdated) and a theme
 * change (onThemeChanged, onPreferencesChanged).
 */
public abstract class BaseListView implements BrokerListener {
    public final Activity context;
    public final ViewGroup parent;
    public final SettingsProvider settings = SettingsProvider.getInstance();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The row's view, made by build. */
    public LinearLayout view;
    /** The screen the row belongs to. */
    public Object owner;
    public boolean ready;
    public int rightCount;

    public BaseListView(Activity context, ViewGroup parent) {
        this.context = this.activity = context;
        this.parent = parent;
    }

    /** Makes the row's view with a cell per column, then binds it. */
    public View build(QuoteField[] fields, int[] widths) {
        view = new LinearLayout(context);
        for (int i = 0; i < fields.length; i++) {
            View cell = createView(i, new CellContext(fields[i], widths[i]));
            float dp = context.getResources().getDisplayMetrics().density;
            view.addView(cell, new LinearLayout.LayoutParams((int) (widths[i] * dp), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshAll();
        return view;
    }

    /** A cell: a button for a Btn field, an image for IndexType, else a text. */
    public View createView(int index, CellContext config) {
        if (config.viewType == 1) {
            return new Button(context);
        }
        if (config.viewType == 2) {
            return new ImageButton(context);
        }
        if (config.viewType == 3) {
            return new ImageView(context);
        }
        if (config.field.name().startsWith("Btn")) {
            return new ImageButton(context);
        }
        if (config.field == QuoteField.IndexType) {
            return new ImageView(context);
        }
        TextView text = new com.taltelin.mobilecore.customctrl.CustTextView(context, null);
        text.setSingleLine(true);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(4, 8, 4, 8);
        text.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        return text;
    }

    public void onFieldChanged(DataSource source, QuoteField field) {
        onSourceColumnChanged(source, field);
    }

    public void onSourceColumnChanged(DataSource source, QuoteField field) {
        UiUtils.runOnMain(() -> onItemChanged(source, field));
    }

    public void bindAll() {
        render();
    }

    public void refreshAll() {
        bindAll();
    }

    public void refreshView() {
        requestRefresh();
    }

    public void requestRefresh() {
        UiUtils.runOnMain(this::refreshAll);
    }

    public void onLanguageChanged(Language language) {
        onTransactionUpdated(language);
    }

    public void onTransactionUpdated(Language language) {
        onTick(language);
    }

    public void onThemeChanged(Theme theme) {
        onPreferencesChanged(theme);
    }

    public void onPreferencesChanged(Theme theme) {
        applyTheme(theme);
    }

    /** Writes the cell's text on the main thread; a missing cell is skipped. */
    public void bindText(TextView view, String text) {
        if (view != null) {
            UiUtils.runOnMain(() -> view.setText(text == null ? "" : text));
        }
    }

    /** Writes the text coloured by its value: StyleDownOnly shows a negative value in the down colour. */
    public void bindStyledText(TextView view, String text, StyleKind style, double value, boolean animate) {
        bindText(view, text);
        if (view != null) {
            int color = UiUtils.getColor(style == StyleKind.StyleDownOnly && value < 0 ? ColorRes.FGCOLOR_DOWN : ColorRes.FGCOLOR_TEXT_VAL);
            UiUtils.runOnMain(() -> view.setTextColor(color));
        }
    }

    /** The index-type icon shows only for an index. */
    public void bindImage(ImageView view, StyleKind style, short indexType) {
        if (view != null) {
            UiUtils.runOnMain(() -> view.setVisibility(indexType > 0 ? View.VISIBLE : View.INVISIBLE));
        }
    }

    // ---- the holding rows of the portfolio: the row's view holds its cells ----

    public final Activity activity;
    public static final AppConfig appConfig = AppConfig.getInstance();
    public final AppConfig config = appConfig;
    public final SettingsProvider session = settings;
    /** The table the row belongs to, the row's place in it and its data: its buttons go there. */
    public BaseTableAdapter tableAdapter;
    public int position;
    public Object rowData;
    public int rowHeight = 44, rowSpan = 2;

    /** Makes the row's view with a cell per CellContext (width 0 takes the room left). */
    public View buildCells(java.util.List<CellContext> cells) {
        contentView = view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        for (CellContext ctx : cells) {
            View cell = createCell(ctx.viewType, ctx);
            view.addView(cell, new LinearLayout.LayoutParams(ctx.width > 0 ? UiUtils.dpToPx(ctx.width) : 0, UiUtils.dpToPx(rowHeight), ctx.width > 0 ? 0 : 1));
        }
        applyStyle(settings.theme);
        updateLanguage(settings.language);
        return view;
    }

    /** A field of the row's data changed (on the main thread). */
    public void onItemChanged(DataSource source, QuoteField field) {
        onSourceChanged(source, field);
    }

    /** Draws every cell again. */
    public void refresh() {
        refreshAll();
    }

    public void reloadView() {
        UiUtils.runOnMain(this::refresh);
    }

    public void updateLanguage(Language language) {
        onLanguageChanged(language);
    }

    public void applyStyle(Theme theme) {
        if (view != null) {
            view.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_PANEL));
        }
        onThemeChanged(theme);
    }

    public void setCellText(TextView view, String text, StyleKind style) {
        if (view != null) {
            view.setText(text);
            view.setTextColor(UiUtils.getColor(style == StyleKind.StyleDefCap ? ColorRes.FGCOLOR_TEXT_CAP : ColorRes.FGCOLOR_TEXT_VAL));
        }
    }

    /** Sets the text coloured by kind and value (up, down or plain; captions grey); flash marks a change for a moment. */
    public void setCellValue(TextView view, String text, StyleKind kind, Object value, boolean flash) {
        if (view == null) return;
        UiUtils.runOnMain(() -> showValue(view, text, kind, value, flash));
    }

    private void showValue(TextView view, String text, StyleKind kind, Object value, boolean flash) {
        view.setText(text);
        int color = UiUtils.getColor(kind == StyleKind.StyleDefCap ? ColorRes.FGCOLOR_TEXT_CAP : RowHolder.colorKey(kind, value));
        view.setTextColor(color);
        if (flash) {
            view.setBackgroundColor(Color.argb(64, Color.red(color), Color.green(color), Color.blue(color)));
            view.postDelayed(() -> view.setBackgroundColor(Color.TRANSPARENT), 500);
        }
    }

    public void setNumberText(TextView view, String text) {
        setCellText(view, text, StyleKind.StyleVal);
    }

    public void setCellImage(ImageView view, StyleKind style, short indexType) {
        bindImage(view, style, indexType);
    }

    /** Off while a row fills all its cells at once (order details' rows); layoutMode 1 is the one-line layout. */
    public boolean updatesEnabled = true, layoutEnabled = true;
    public int layoutMode;
    // ---- the quote rows of the market lists: a cell per column in layout.root ----

    /** The row's root view. */
    public static final class Layout {
        public LinearLayout root;
    }

    public final Layout layout = new Layout();
    public final RowViews rowViews = new RowViews(this), decorations = rowViews;
    public int rowSpacing, frozenColumns, fontSize, sizeRatio, lineCount, template;
    /** The table position the row shows; -1 while it shows none. */
    public int rowIdx = -1, rowIndex = -1;
    public boolean flashEnabled = true, flashChanges = true, autoUpdate = true;

    /** The text size (sp) of the cells that build makes. */
    public float cellTextSize = 10;

    /**
     * A column's share of a row's width, and of its caption's: a name two, a price, turnover or
     * status more than one, a change, the side or the fund flow less; an icon or a check or move
     * button a half.
     */
    public static float columnWeight(QuoteField field) {
        switch (field) {
            case LongName: return 1.9f;
            case StockCode: case Status: return 1.6f;
            case Nominal: case PrevClose: case Value: return 1.2f;
            case Volume: return 1.05f;
            case NetChg: case Qty: return 0.8f;
            case AFEFundFlow: return 0.7f;
            case ExecQty: return 0.65f;
            case SMF: return 0.3f;
            case IndexType: case BtnCheck: case BtnUp: case BtnDown: return 0.5f;
            default: return 1f;
        }
    }

    /** Builds a cell per column in order; viewType 8 asks for the compound name cell. */
    public final View build(List<QuoteField> columns, int viewType) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setMinimumHeight(UiUtils.dpToPx(rowHeight));
        for (int i = 0; i < columns.size(); i++) {
            View cell = createCellView(i, new CellContext(columns.get(i), viewType, 0));
            if (cell instanceof TextView) {
                // a name or status may take a second line; every value takes the table's size
                ((TextView) cell).setTextSize(cellTextSize);
                cell.setPadding(2, 8, 2, 8);
                if (columns.get(i) == QuoteField.LongName || columns.get(i) == QuoteField.Status) {
                    ((TextView) cell).setSingleLine(false);
                    ((TextView) cell).setMaxLines(2);
                }
            }
            if (cell != null && cell.getParent() == null) {
                root.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, columnWeight(columns.get(i))));
            }
        }
        layout.root = root;
        root.setTag(this);
        return root;
    }

    public View createCellView(int position, CellContext ctx) { return createCell(position, ctx); }

    public View createCell(int position, CellContext ctx) { return getView(position, ctx); }

    /** The row shows the table position. */
    public void setPosition(int position) {
        rowIdx = rowIndex = position;
    }

    public void redrawRow() { refresh(); }

    public void reloadData() { refresh(); }

    public void render() { updateAll(); }

    public void updateHeader(Language lang) { updateNames(lang); }

    public void updateNames(Language lang) { onQuoteEvent(lang); }

    public void onQuoteEvent(Language lang) { }

    public void applySettings(Theme theme) { bindStyles(theme); }

    public void bindStyles(Theme theme) { applyStyle(theme); }

    /** Sets the text on the main thread (quotes change on the feed's thread). */
    public void setCellText(View view, String text) {
        if (view instanceof TextView) UiUtils.runOnMain(() -> ((TextView) view).setText(text));
    }

    public final void setTextViewText(View view, String text) { setCellText(view, text); }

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

    // ---- the order lists' rows: app.order.ui.OrderListItem, app.order.ui2.OrderRowView ----
    public final AppConfig app = appConfig;
    public int columnSpan = 2, itemHeight = 44, itemLines = 2;
    /** Off while a row writes all its cells at once. */
    public boolean updating = true;
    /** The side shows as a text (not as an icon on the name box's label). */
    public boolean compactSide = true, sideVisible = true;
    public final app.orders.view.OrderViewHolder sideViews = new app.orders.view.OrderViewHolder();
    public final viewholder.StockNameLabels labels = new viewholder.StockNameLabels();

    /** A cell's view for its column; rows keep the cells they write later. */
    public View getView(int position, CellContext ctx) { return bindView(position, ctx); }

    public View bindView(int position, CellContext ctx) { return createView(position, ctx); }

    public void onSourceChanged(DataSource source, QuoteField field) { onValueChanged(source, field); }

    public void onTick(Language language) { onPush(language); }

    public void onPush(Language language) { }

    public void applyTheme(Theme theme) { updateState(theme); }

    public void updateState(Theme theme) { }

    public final void setText(TextView view, String text) { setCellText((View) view, text); }

    public final void applyPlainText(TextView view, String text) { setCellText((View) view, text); }

    public final void setValueText(TextView view, String text, StyleKind kind) { setCellValue(view, text, kind, null, false); }

    public final void applyText(TextView view, String text, StyleKind kind) { setCellValue(view, text, kind, null, false); }

    public final void applyPriceText(TextView view, String text, StyleKind kind, Object value, boolean flash) { setCellValue(view, text, kind, value, flash); }

    public final void setSideText(TextView view, StyleKind kind, types.OrderSide side) {
        setCellValue(view, ValueFormatter.getSideLabel(side, false), kind, side, false);
    }

    /** An icon cell: shown for a value other than none or 0. */
    public final void applyIcon(View view, StyleKind kind, Object value) {
        if (view instanceof ImageView) setCellIcon((ImageView) view, kind, value instanceof Number && ((Number) value).intValue() == 0 ? null : value);
    }

    // ---- the auto portfolio's rows: app.stock.ui.StockDetailPanel ----
    /** The row's view, and its section and row in the table. */
    public View contentView;
    public int section, row;

    public void updateAll() { }

    // ---- the futures quote list's rows: a template per section, its cells from the section's column set ----

    /** A field of the row's quote changed (on the main thread). */
    public void onValueChanged(DataSource source, QuoteField field) { }

    /** Makes the row's (empty) view; bind lays out its cells. */
    public void create(int fontSize, int sizeRatio) {
        applySize(fontSize, sizeRatio);
        layout.root = new LinearLayout(activity);
        layout.root.setTag(this);
    }

    public void applySize(int fontSize, int sizeRatio) {
        this.fontSize = fontSize;
        this.sizeRatio = sizeRatio;
    }

    /** The text size (sp) of a quote list's cells and captions: seven or eight columns, the widest a date. */
    public static final float QUOTE_TEXT_SIZE = 9;

    /** The row shows the section's template: its cells are the column set's fields, made again when the template changes. */
    public void bind(int section, int row, table.DialogHolder columns) {
        rowIdx = rowIndex = row;
        if (layout.root.getChildCount() > 0 && template == section) return;
        template = section;
        layout.root.removeAllViews();
        for (int i = 0; columns != null && i < columns.fields.length; i++) {
            View cell = createCell(i, new CellContext(columns.fields[i], 0));
            if (cell instanceof TextView) {
                ((TextView) cell).setTextSize(QUOTE_TEXT_SIZE);
                cell.setPadding(2, 8, 2, 8);
            }
            layout.root.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
