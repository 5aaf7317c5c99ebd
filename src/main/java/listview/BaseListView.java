package listview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.StyleKind;
import app.format.UiUtils;
import data.DataSource;
import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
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
        this.context = context;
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
        if (config.field.name().startsWith("Btn")) {
            return new ImageButton(context);
        }
        if (config.field == QuoteField.IndexType) {
            return new ImageView(context);
        }
        TextView text = new TextView(context);
        text.setSingleLine(true);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setPadding(4, 8, 4, 8);
        text.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        return text;
    }

    @Override
    public void onDataUpdated(DataSource source, QuoteField field) {
        onFieldChanged(source, field);
    }

    public void onFieldChanged(DataSource source, QuoteField field) {
        onSourceColumnChanged(source, field);
    }

    public void onSourceColumnChanged(DataSource source, QuoteField field) {
    }

    public void bindAll() {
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
    }

    public void onThemeChanged(Theme theme) {
        onPreferencesChanged(theme);
    }

    public void onPreferencesChanged(Theme theme) {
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
}
