/*
 * Shows a list of RightsEntry rows in a TableBaseView. setData copies the lists and asks the table
 * to redraw, and the table then pulls the header view and each row view by position. Both views
 * lay out one cell per column of the DialogHolder, reading the header, field, width, gravity and
 * cell type from its arrays at the same index, so each array needs at least columnCount entries.
 * Text cells get their text from textOf, and button cells hand the row item and its position to
 * ActionButtonListener.
 */
package adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.data.RightsEntry;
import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import core.AppContext;
import evnotra.ActionButtonListener;
import evnotra.ActionHost;
import lang.Language;
import settings.SettingsProvider;
import table.BaseTableAdapter;
import table.DialogHolder;
import types.QuoteField;
import types.SortOrder;
import ui.resources.ColorRes;
import ui.resources.DrawableIds;

/**
 * The rows of a stock table, one cell per column of its column set: text cells (type 3) show the
 * row's field, button cells (type 12) report taps through ActionButtonListener (BtnExec 0, else 1).
 */
public class StockTableAdapter extends BaseTableAdapter {
    public final Context context;
    public final int kind;
    public DialogHolder columns;
    public QuoteField sortField = QuoteField.None;
    public SortOrder sortOrder = SortOrder.None;
    public int width, height;
    /**
     * Both lists start empty rather than null, so getRowCount and getItem work before setData is
     * first called.
     */
    private ArrayList rows = new ArrayList();
    private ArrayList quotes = new ArrayList();

    public StockTableAdapter(AppContext context, DialogHolder columns, int kind) {
        this.context = context;
        this.columns = columns;
        this.kind = kind;
    }

    public void setColumns(DialogHolder columns) {
        this.columns = columns;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The rows and their quotes (copied); the table draws them again. */
    public void setData(ArrayList rows, ArrayList quotes) {
        // A null list becomes an empty one, and any other list is copied, so later changes to the
        // caller's list are not shown until setData is called again.
        this.rows = rows == null ? new ArrayList() : new ArrayList(rows);
        this.quotes = quotes == null ? new ArrayList() : new ArrayList(quotes);
        // Without an attached table there is nothing to redraw yet.
        if (table != null) {
            table.refresh();
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        // A position out of range gives null; textOf turns that into empty text, and a button cell
        // passes it on as its item.
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    private int px(int dp) {
        // Turns dp into pixels with the screen density and truncates the result, so at density
        // 2.75 a width of 10 dp becomes 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private TextView cell(ViewGroup row, int column, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        // The column's gravity sets the horizontal alignment, and vertical centring is always
        // added to it.
        view.setGravity(columns.gravities[column] | Gravity.CENTER_VERTICAL);
        view.setPadding(px(2), px(6), px(2), px(6));
        row.addView(view, new LinearLayout.LayoutParams(px(columns.widths[column]), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public View getHeaderView(TableBaseView table, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < columns.columnCount; i++) {
            Object header = columns.headers[i];
            // A header given as an Integer is treated as a string resource id; any other header is
            // shown through String.valueOf.
            String text = header instanceof Integer ? UiUtils.getString((Integer) header) : String.valueOf(header);
            QuoteField field = columns.fields[i];
            // Only the column whose field matches the table's sort field gets an arrow, up for
            // ascending and down for descending; with SortOrder.None no column gets one.
            if (field == table.sortField && table.sortOrder != SortOrder.None) {
                text += table.sortOrder == SortOrder.Ascending ? " \u25b2" : " \u25bc";
            }
            TextView view = cell(row, i, text);
            view.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP));
            // Only text columns (type 3) respond to a tap by sorting on their field.
            if (columns.cellTypes[i] == 3) {
                view.setOnClickListener(v -> table.sortBy(field));
            }
        }
        return row;
    }

    @Override
    public View getRowView(int position, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        Object item = getItem(position);
        for (int i = 0; i < columns.columnCount; i++) {
            QuoteField field = columns.fields[i];
            // Type 12 columns get a 32 dp tall image button, and every other type becomes a text
            // cell.
            if (columns.cellTypes[i] == 12) {
                ImageButton button = new ImageButton(context);
                button.setImageResource(field == QuoteField.BtnExec ? DrawableIds.btn_table_exec : DrawableIds.btn_ob_detail);
                // BtnExec gets the execute image and action 0; any other button field gets the
                // detail image and action 1.
                button.setOnClickListener(new ActionButtonListener(new ActionHost(item, this, 0, position), field == QuoteField.BtnExec ? 0 : 1));
                row.addView(button, new LinearLayout.LayoutParams(px(columns.widths[i]), px(32)));
            } else {
                cell(row, i, textOf(item, field)).setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
            }
        }
        return row;
    }

    /** The text of a row's field. */
    public static String textOf(Object item, QuoteField field) {
        // Anything that is not a RightsEntry, null included, gives empty text.
        if (!(item instanceof RightsEntry)) {
            return "";
        }
        RightsEntry e = (RightsEntry) item;
        switch (field) {
            case DateFrom: return ValueFormatter.formatDateTime(FormatType.Date, e.dateFrom);
            case DateTo: return ValueFormatter.formatDateTime(FormatType.Date, e.dateTo);
            case EntID: return e.entitlementId;
            case Description: return e.description.getText(SettingsProvider.getInstance().language, Language.English);
            case Exchange: return ValueFormatter.getExchangeName(e.exchange);
            case StockCode: return e.stockCode;
            // Rate is shown as the two formatted values with a colon between them, using
            // Locale.US; an entry for which hasRatio is false shows nothing.
            case Rate: return e.hasRatio() ? String.format(Locale.US, "%s:%s", ValueFormatter.formatByType(FormatType.FormatSubRatio, e.rateFrom, Integer.MIN_VALUE),
                    ValueFormatter.formatByType(FormatType.FormatSubRatio, e.rateTo, Integer.MIN_VALUE)) : "";
            case Price: return ValueFormatter.formatByType(FormatType.Nominal, e.price, Integer.MIN_VALUE);
            case ExercisedQty: return ValueFormatter.formatByType(FormatType.FormatQty, e.exercisedQty, Integer.MIN_VALUE);
            case ExercisableQty: return ValueFormatter.formatByType(FormatType.FormatQty, e.exercisableQty, Integer.MIN_VALUE);
            // Any field with no case here, button fields among them, gives empty text.
            default: return "";
        }
    }
}
