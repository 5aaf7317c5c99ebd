package app.chart.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.model.OrderSide;
import model.Market;
import ui.resources.ColorRes;

/**
 * A row of the chart's trade log (QuoteListAdapter): one trade's time, price, quantity and side
 * in the four texts of its StockNameHolder (codeText, nameText, marketText, extraText). The row
 * view carries the holder as its tag.
 */
public final class QuoteRowHolder {
    public final Activity activity;
    public final StockNameHolder views = new StockNameHolder();
    public Market market;
    public int rowSpan = 1, section, row, style, fontType;
    public boolean compact;

    public QuoteRowHolder(Activity activity, ViewGroup parent) {
        this.activity = activity;
        views.rootLayout = new LinearLayout(activity);
        views.rootLayout.setTag(this);
    }

    /** The row's cells: time, price, quantity and side, each a quarter of the row. */
    public void createCells(int columns, int lines) {
        TextView[] cells = new TextView[4];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new TextView(activity);
            cells[i].setSingleLine(true);
            cells[i].setGravity(i == 0 ? Gravity.START : Gravity.END);
            cells[i].setPadding(8, 4, 8, 4);
            views.rootLayout.addView(cells[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        views.codeText = cells[0];
        views.nameText = cells[1];
        views.marketText = cells[2];
        views.extraText = cells[3];
    }

    public void applyMarket() {
    }

    public void setPosition(int section, int row, int style) {
        this.section = section;
        this.row = row;
        this.style = style;
    }

    /** A row with one line (no entry) shows no texts' lines beyond its first. */
    public void updateCells(int columns, int lines) {
        for (TextView cell : new TextView[] {views.codeText, views.nameText, views.marketText, views.extraText}) {
            cell.setMaxLines(Math.max(1, lines));
        }
    }

    public void setCompactMode(boolean compact) {
        this.compact = compact;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    /** Shows the trade, or blanks the row for none. */
    public void bind(OrderSide trade, boolean refresh) {
        int color = UiUtils.getColor(trade == null ? ColorRes.FGCOLOR_TEXT_VAL : trade.side == types.OrderSide.Buy ? ColorRes.FGCOLOR_UP
                : trade.side == types.OrderSide.Sell ? ColorRes.FGCOLOR_DOWN : ColorRes.FGCOLOR_TEXT_VAL);
        views.codeText.setText(trade == null ? "" : ValueFormatter.formatDateTime(FormatType.Time, trade.time));
        views.nameText.setText(trade == null ? "" : ValueFormatter.formatByType(FormatType.Price, trade.price, Integer.MIN_VALUE));
        views.marketText.setText(trade == null ? "" : ValueFormatter.formatByType(FormatType.Volume, trade.quantity, Integer.MIN_VALUE));
        views.extraText.setText(trade == null ? "" : ValueFormatter.getSideLabel(trade.side, true));
        for (TextView cell : new TextView[] {views.nameText, views.extraText}) {
            cell.setTextColor(color);
        }
        views.codeText.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        views.marketText.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
    }
}
