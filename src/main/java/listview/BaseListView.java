package listview;

import android.app.Activity;
import android.graphics.Color;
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
import config.AppConfig;
import data.DataSource;
import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
import table.BaseTableAdapter;
import types.QuoteField;
import types.Theme;
import ui.resources.ColorRes;

/**
 * One row of a table: a line of cells, one per CellContext, each made by createView. The row
 * hears the fields of its data (onItemChanged, on the main thread) and redraws the cell; its
 * buttons go to the table's adapter with the row's position and data.
 */
public class BaseListView extends LinearLayout implements BrokerListener {
    public final Activity activity;
    public final AppConfig config = AppConfig.getInstance();
    public final SettingsProvider session = SettingsProvider.getInstance();
    public BaseTableAdapter tableAdapter;
    public int position;
    public Object rowData;
    public int rowHeight = 44, rowSpan = 2;

    public BaseListView(Activity context, ViewGroup parent) {
        super(context);
        activity = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Lays out the row's cells. */
    public void buildCells(List<CellContext> cells) {
        removeAllViews();
        for (CellContext ctx : cells) {
            View view = createView(ctx.viewType, ctx);
            addView(view, new LayoutParams(ctx.width > 0 ? UiUtils.dpToPx(ctx.width) : 0, UiUtils.dpToPx(rowHeight), ctx.width > 0 ? 0 : 1));
        }
        applyStyle(session.theme);
        updateLanguage(session.language);
    }

    /** The view of one cell, by its kind. */
    public View createView(int colType, CellContext ctx) {
        switch (colType) {
            case 1:
                return new Button(activity);
            case 2:
                return new ImageButton(activity);
            case 3:
                return new ImageView(activity);
            default:
                TextView text = new TextView(activity);
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
                text.setPadding(4, 0, 4, 0);
                return text;
        }
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        UiUtils.runOnMain(() -> onItemChanged(source, field));
    }

    /** A field of the row's data changed. */
    public void onItemChanged(DataSource source, QuoteField field) {
    }

    /** Draws every cell again. */
    public void refresh() {
    }

    public void reloadView() {
        UiUtils.runOnMain(this::refresh);
    }

    public void updateLanguage(Language language) {
    }

    public void applyStyle(Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_PANEL));
    }

    public void setCellText(TextView view, String text, StyleKind style) {
        if (view != null) {
            view.setText(text);
            view.setTextColor(style == StyleKind.StyleDefCap ? UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP) : UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        }
    }

    public void setCellValue(TextView view, String text, StyleKind style, Object extra, boolean highlight) {
        setCellText(view, text, style);
    }

    public void setNumberText(TextView view, String text) {
        setCellText(view, text, StyleKind.StyleVal);
    }

    /** An image cell: a index's type shows as a mark when it has one. */
    public void setCellImage(ImageView view, StyleKind style, short value) {
        if (view != null) {
            view.setBackgroundColor(value > 0 ? UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP) : Color.TRANSPARENT);
        }
    }
}
