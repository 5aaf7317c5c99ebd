/*
 * Displays one pending transaction as a row of cells and keeps it current. createView creates each
 * cell through the base class and stores the recognized ones in viewHolder, keyed by QuoteField
 * ordinal. updateColumn formats one field of the record and writes it into the matching stored
 * cell. bindRecord registers the row as a listener on a record for the fields in columns; after
 * that, onFieldChanged routes each change to updateColumn, and bindAll walks all columns for a
 * full redraw. Cells must exist in viewHolder before updateColumn can write to them.
 */
package transactions;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import g2.BrokerListener;
import data.DataSource;

import r.Codes;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import listeners.ClickHandler;

import java.util.ArrayList;

import listview.BaseListView;
import listview.CellContext;

import lang.Language;

import account.PendingTransaction;

import ui.resources.DrawableIds;
import ui.resources.StringRes;

import rows.RowViews;

import status.StatusUpdater;

import types.QuoteField;
import types.Theme;

/**
 * One row of the transaction list. It binds a PendingTransaction record's fields to cell views and
 * listens to that record, so a single field change redraws only its cell.
 */
public final class TransactionRowView extends BaseListView implements BrokerListener {
    /**
     * Holds the cell views captured by createView; updateColumn takes its targets from here.
     */
    public final RowViews viewHolder = new RowViews();
    /**
     * A fixed list of fields, filled once in the constructor. It sets the order in which bindAll
     * updates cells and the fields the row subscribes to in bindRecord.
     */
    public final ArrayList<QuoteField> columns = new ArrayList<>();
    /**
     * The record currently listened to, or null when unbound; within this class only bindRecord
     * changes it.
     */
    public PendingTransaction source = null;

    public TransactionRowView(Activity container, ViewGroup rightPanel) {
        super(container, rightPanel);
        columns.clear();
        columns.add(QuoteField.RefNo);
        columns.add(QuoteField.TransDate);
        columns.add(QuoteField.ValueDate);
        columns.add(QuoteField.TransCode);
        columns.add(QuoteField.BankName);
        columns.add(QuoteField.AccountNo);
        columns.add(QuoteField.Remark);
        columns.add(QuoteField.Amount);
        columns.add(QuoteField.Status);
        columns.add(QuoteField.BtnCancel);
        columns.add(QuoteField.StockCode);
        columns.add(QuoteField.Qty);
        columns.add(QuoteField.SubscriptionAmt);
        columns.add(QuoteField.ExerciseQty);
        columns.add(QuoteField.TransLocateID);
        columns.add(QuoteField.Payee);
        columns.add(QuoteField.ClientID);
        columns.add(QuoteField.Exchange);
        rightCount = 0;
    }

    @Override
    public final View createView(int recNo, CellContext ctx) {
        // Cells are built by the base class. The switch only keeps references and adjusts layout
        // for recognized columns, and any other ordinal returns the cell untouched.
        View cellView_ = super.createView(recNo, ctx);
        // cells are matched by the column's enum ordinal
        switch (ctx.column.ordinal()) {
            case 581:
                viewHolder.bankName = (TextView) cellView_;
                break;
            case 573:
                // The cancel cell gets an icon, a ClickHandler with this row as its target, and
                // top and bottom padding of toPixels(4) with no side padding.
                viewHolder.cancelButton = (ImageButton) cellView_;
                viewHolder.cancelButton.setImageResource(DrawableIds.btn_ob_cancel);
                viewHolder.cancelButton.setOnClickListener(new ClickHandler(18, this));
                int v4_ = UiUtils.metrics.toPixels(4);
                viewHolder.cancelButton.setPadding(0, v4_, 0, v4_);
                break;
            case 769:
                viewHolder.amount = (TextView) cellView_;
                break;
            case 492:
                viewHolder.accountNo = (TextView) cellView_;
                break;
            case 582:
                // Remark, stock name and status allow two lines with no added spacing and a 0.8
                // line-spacing multiplier.
                viewHolder.remark = (TextView) cellView_;
                viewHolder.remark.setSingleLine(false);
                viewHolder.remark.setLines(2);
                float[] attrs_ = {0.0F, 0.8F};
                viewHolder.remark.setLineSpacing(attrs_[0], attrs_[1]);
                break;
            case 771:
                viewHolder.execQty = (TextView) cellView_;
                break;
            case 770:
                viewHolder.netAmount = (TextView) cellView_;
                break;
            case 778:
                viewHolder.stockName = (TextView) cellView_;
                viewHolder.stockName.setSingleLine(false);
                viewHolder.stockName.setLines(2);
                viewHolder.stockName.setLineSpacing(0.0F, 0.8F);
                break;
            case 494:
                viewHolder.status = (TextView) cellView_;
                viewHolder.status.setSingleLine(false);
                viewHolder.status.setLines(2);
                viewHolder.status.setLineSpacing(0.0F, 0.8F);
                break;
            case 781:
                viewHolder.stockCode = (TextView) cellView_;
                break;
            case 532:
                viewHolder.quantity = (TextView) cellView_;
                break;
            case 760:
                viewHolder.refNo = (TextView) cellView_;
                break;
            case 780:
                viewHolder.subscriptionAmt = (TextView) cellView_;
                break;
            case 209:
                viewHolder.exchange = (TextView) cellView_;
                break;
            case 765:
                viewHolder.valueDate = (TextView) cellView_;
                break;
            case 767:
                viewHolder.transCode = (TextView) cellView_;
                break;
            case 525:
                viewHolder.exerciseQty = (TextView) cellView_;
                break;
            case 764:
                viewHolder.transDate = (TextView) cellView_;
        }
        return cellView_;
    }

    @Override
    public final void finalize() throws Throwable {
        // Unbinding here removes this row from the record's listeners; immediate is false, so no
        // redraw is attempted.
        bindRecord(null, false);
        super.finalize();
    }

    @Override
    public final void bindAll() {
        // source is read once into a local, so every column in this pass uses the same record.
        PendingTransaction src_ = source;
        // With no record, bindAll uses a new empty PendingTransaction, so it can still walk every
        // column without passing null.
        if (src_ == null) {
            src_ = new PendingTransaction("", "");
        }
        for (QuoteField column_ : columns) {
            updateColumn(column_, src_);
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

    public final void bindRecord(PendingTransaction data, boolean immediate) {
        // The old record is detached before the new one is attached, so the row listens to at most
        // one record. Binding the same record again removes and re-adds the listener, and passing
        // null only unbinds.
        if (source != null) {
            source.removeListener(this);
            source = null;
        }
        if (data != null) {
            source = data;
            data.addListener(this, columns);
        }
        // With immediate false, the cells keep their old text until a refresh or a field change
        // redraws them.
        if (immediate) {
            refreshView();
        }
    }

    public final void updateColumn(QuoteField column, PendingTransaction data) {
        // A null record or QuoteField.None does nothing.
        if (data != null && column != QuoteField.None) {
            if (viewHolder == null) {
                return;
            }
            // Simple cases set target_ and text_ and share the bindText call after the switch;
            // cases that bind on their own return early.
            TextView target_ = null;
            String text_ = "";
            // columns are matched by their enum ordinal
            switch (column.ordinal()) {
                case 781:
                    target_ = viewHolder.stockCode;
                    text_ = data.stockCode;
                    break;
                case 492:
                    target_ = viewHolder.accountNo;
                    text_ = data.accountId;
                    break;
                case 760:
                    target_ = viewHolder.refNo;
                    text_ = data.refNum;
                    break;
                case 582:
                    target_ = viewHolder.remark;
                    text_ = data.remark;
                    break;
                case 767:
                    target_ = viewHolder.transCode;
                    text_ = data.orderType;
                    break;
                case 581:
                    target_ = viewHolder.bankName;
                    text_ = data.bankAccount;
                    break;
                case 778:
                    // The stock-name column binds the name localized for settings.language, with
                    // Language.English as the second argument. It also writes the formatted amount
                    // into the amount cell, as the amount column does.
                    bindText(viewHolder.stockName, data.names.localize(settings.language, Language.English));
                    target_ = viewHolder.amount;
                    text_ = ValueFormatter.formatByType(FormatType.Amount, data.amount, Integer.MIN_VALUE);
                    break;
                case 769:
                    target_ = viewHolder.amount;
                    text_ = ValueFormatter.formatByType(FormatType.Amount, data.amount, Integer.MIN_VALUE);
                    break;
                case 780:
                    target_ = viewHolder.subscriptionAmt;
                    text_ = ValueFormatter.formatByType(FormatType.Amount, data.subscriptionAmt, Integer.MIN_VALUE);
                    break;
                case 765:
                    target_ = viewHolder.valueDate;
                    // Dates go through formatDateTime with FormatType.Date, while amounts and
                    // quantities go through formatByType with their own format type.
                    text_ = ValueFormatter.formatDateTime(FormatType.Date, data.valueDate);
                    break;
                case 532:
                    target_ = viewHolder.quantity;
                    text_ = ValueFormatter.formatByType(FormatType.FormatQty, data.qty, Integer.MIN_VALUE);
                    break;
                case 764:
                    target_ = viewHolder.transDate;
                    text_ = ValueFormatter.formatDateTime(FormatType.Date, data.tradeDate);
                    break;
                case 770:
                    target_ = viewHolder.netAmount;
                    text_ = ValueFormatter.formatByType(FormatType.Amount, data.netAmount, Integer.MIN_VALUE);
                    break;
                case 525:
                    target_ = viewHolder.exerciseQty;
                    text_ = ValueFormatter.formatByType(FormatType.FormatQty, data.exerciseQty, Integer.MIN_VALUE);
                    break;
                case 771:
                    target_ = viewHolder.execQty;
                    text_ = ValueFormatter.formatByType(FormatType.ExecQty, data.execQty, Integer.MIN_VALUE);
                    break;
                case 209:
                    target_ = viewHolder.exchange;
                    text_ = ValueFormatter.getExchangeName(data.exchangeId);
                    break;
                // Status is mapped through Codes.toCode to a string resource. Codes 1 to 5 and 7
                // each have a label, and any other code, such as 6, shows an empty string. For
                // example, a status that maps to 3 shows the completed label.
                case 494: {
                    TextView t_ = viewHolder.status;
                    int status_ = data.status;
                    boolean cn_ = ValueFormatter.legacyMode;
                    int msgId_ = Codes.toCode(status_);
                    int stringId_;
                    switch (msgId_) {
                        case 1:
                            stringId_ = StringRes.LBL_PTRAN_STATUS_PROCESSING;
                            break;
                        case 2:
                            stringId_ = StringRes.LBL_PTRAN_STATUS_CANCEL;
                            break;
                        case 3:
                            stringId_ = StringRes.LBL_PTRAN_STATUS_COMPLETED;
                            break;
                        case 4:
                            stringId_ = StringRes.LBL_PTRAN_STATUS_PENDING_UPDATE;
                            break;
                        case 5:
                            stringId_ = StringRes.LBL_PTRAN_STATUS_PENDING_DELETE;
                            break;
                        case 7:
                            stringId_ = StringRes.LBL_PTRAN_STATUS_REVERT;
                            break;
                        default:
                            stringId_ = Integer.MIN_VALUE;
                    }
                    String stringText_ = stringId_ != Integer.MIN_VALUE ? UiUtils.getString(stringId_) : "";
                    bindText(t_, stringText_);
                    // After the label is bound, a StatusUpdater is posted to the row's handler
                    // with this record. The method then returns, since the status cell is already
                    // bound and target_ was never set.
                    UiUtils.postToView(new StatusUpdater(this, 4, data), handler);
                    return;
                }
                // The cancel-button cell (ordinal 573) has no text to bind, so it ends up here
                // along with any unknown ordinal.
                default:
                    return;
            }
            bindText(target_, text_);
        }
    }

    /**
     * Called for record changes; column names the single cell to redraw.
     */
    @Override
    public final void onFieldChanged(DataSource data, QuoteField column) {
        // Only PendingTransaction changes are applied. Other DataSource types are ignored.
        if (data instanceof PendingTransaction) {
            updateColumn(column, (PendingTransaction) data);
        }
    }
}
