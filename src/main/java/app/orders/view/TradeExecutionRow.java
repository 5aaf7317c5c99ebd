package app.orders.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.ValueFormatter;
import app.tortavo.RowLabels;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import lang.Language;

import model.MatchRecord;

import types.QuoteField;
import types.Theme;

import listview.BaseListView;
import listview.CellContext;

/**
 * A list row showing one MatchRecord. As a BrokerListener it redraws only the column that changed.
 */
public final class TradeExecutionRow extends BaseListView implements BrokerListener {
    public final ArrayList columns;
    public MatchRecord currentData;
    public final RowLabels cellViews = new RowLabels();

    public TradeExecutionRow(Activity activity, ViewGroup parent) {
        super(activity, parent);
        this.currentData = null;
        // In config.mode 3 the row height is 55 with layoutMode 1. Other modes keep the base
        // defaults.
        if (config.mode == 3) {
            this.rowHeight = 55;
            this.layoutMode = 1;
        }
        // This list is handed to the record in attach and walked in updateCells, so it decides
        // which fields are bound.
        this.columns = new ArrayList();
        this.columns.clear();
        this.columns.add(QuoteField.Price);
        this.columns.add(QuoteField.ExecQty);
        this.columns.add(QuoteField.ExecAmt);
        this.columns.add(QuoteField.ExecTime);
        this.columns.add(QuoteField.MatchNum);
        this.columns.add(QuoteField.VoidTradeUser);
    }

    @Override
    public final View getCellView(int index, CellContext ctx) {
        View cell = super.getCellView(index, ctx);
        // The case labels are QuoteField ordinals and must match those in bindColumn. A cell
        // captured here is the one bindColumn writes to later, and reordering QuoteField breaks
        // both.
        int i = ctx.type.ordinal();
        RowLabels views = cellViews;
        if (i != 190) {
            if (i != 858) {
                switch (i) {
                    case 515:
                        views.qty = (TextView) cell;
                        break;
                    case 516:
                        views.brokerId = (TextView) cell;
                        // The broker cell wraps to at most two lines and ends in an ellipsis.
                        views.brokerId.setMaxLines(2);
                        views.brokerId.setSingleLine(false);
                        views.brokerId.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 517:
                        views.price = (TextView) cell;
                        break;
                    case 518:
                        views.time = (TextView) cell;
                        break;
                }
            } else {
                views.date = (TextView) cell;
            }
        } else {
            views.matchId = (TextView) cell;
        }
        return cell;
    }

    @Override
    public final void finalize() throws Throwable {
        // Unregisters from the current record with autoRefresh false, so no redraw is triggered.
        bindData(null, false);
        super.finalize();
    }

    @Override
    public final void updateCells() {
        MatchRecord data = this.currentData;
        // With no record bound, columns are still bound against an empty MatchRecord, not skipped
        // by the null check in bindColumn.
        if (data == null) {
            data = new MatchRecord(null);
        }
        // updatesEnabled is off for the whole bulk pass and back on afterwards.
        updatesEnabled = false;
        for (QuoteField column : (ArrayList<QuoteField>) this.columns) {
            bindColumn(column, data);
        }
        updatesEnabled = true;
    }

    @Override
    public final void applyLanguage(Language lang) {
    }

    @Override
    public final void applyTheme(Theme newTheme) {
        super.applyTheme(newTheme);
    }

    public final void bindData(MatchRecord data, boolean autoRefresh) {
        // The previous record is detached first, so at most one record ever reports to this row.
        // Passing null only unbinds.
        if (this.currentData != null) {
            this.currentData.unregister(this);
            this.currentData = null;
        }
        if (data != null) {
            this.currentData = data;
            this.currentData.attach(this, this.columns);
        }
        if (autoRefresh) {
            refresh();
        }
    }

    public final void bindColumn(QuoteField column, MatchRecord data) {
        TextView targetView;
        String displayText;
        StyleKind alt;
        // A null record or QuoteField.None does nothing.
        if (data != null && column != QuoteField.None) {
            int i = column.ordinal();
            RowLabels views = cellViews;
            switch (i) {
                case 515:
                    targetView = views.qty;
                    displayText = ValueFormatter.formatByType(FormatType.ExecQty, data.qty, Integer.MIN_VALUE);
                    break;
                case 516:
                    targetView = views.brokerId;
                    displayText = ValueFormatter.formatDateTime(FormatType.FormatExecTime, data.execTime);
                    break;
                case 517:
                    targetView = views.price;
                    displayText = ValueFormatter.formatByType(FormatType.FormatExecAmount, data.amount, Integer.MIN_VALUE);
                    break;
                case 518:
                    alt = StyleKind.StyleVal;
                    // 518 and 858 use styled binding. 858 also rewrites the time cell, so either
                    // field refreshes it.
                    bindStyled(views.time, data.matchTime, alt);
                    return;
                default:
                    if (i != 858) {
                        if (i == 190) {
                            targetView = views.matchId;
                            displayText = ValueFormatter.formatByType(FormatType.FormatExecPrice, data.price, Integer.MIN_VALUE);
                            break;
                        } else {
                            // Columns with no case here are ignored.
                            return;
                        }
                    } else {
                        alt = StyleKind.StyleVal;
                        bindStyled(views.date, data.date, alt);
                        bindStyled(views.time, data.matchTime, alt);
                        return;
                    }
            }
            // Only the plain-text cases reach this point.
            bindText(targetView, displayText);
        }
    }

    @Override
    public final void onFieldUpdate(DataSource source, QuoteField column) {
        // Updates from any other kind of source are ignored.
        if (source instanceof MatchRecord) {
            bindColumn(column, (MatchRecord) source);
        }
    }
}
