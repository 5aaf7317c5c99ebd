/*
 * Binds one order to a row of the order history table and keeps the row in step with that order's
 * changes. setOrder moves the listener registration from the old order to the new one using the
 * columns list. refreshAll then walks those columns and calls updateField for each, which formats
 * one field of the order into its label. Later per-field changes arrive through onDataChanged and
 * take the same updateField path. The columns list is shared between these paths and guarded by
 * synchronizing on it, and when no order is bound a placeholder Order built with null is drawn
 * instead.
 */
package app.orders.history;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import data.DataSource;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

import java.util.ArrayList;

import lang.Language;

import o2.Order;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import rows.RowCells;

import table.RowHolder;

import tasks.PostRefreshTask;

import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;
import types.Theme;

import util.StringUtils;

/**
 * 委託記錄列表 row 的 ViewHolder，顯示代碼 / 名稱 / 交易所 / 價格 / 數量 /
 * 買賣 / 狀態 / 日期 / 時間，並帶背景色塊。
 */
public final class OrderRowHolder extends RowHolder
{
    /**
     * Used as the row background colour. In Android's ARGB ints, 0 is fully transparent.
     */
    public static final int NONE = 0;
    public final RowCells cells = new RowCells();

    /**
     * The fields this row listens to and redraws; their order is the order in which refreshAll
     * updates the labels.
     */
    public final ArrayList<QuoteField> columns = new ArrayList<>();

    /**
     * The currently bound order, or null when the row is empty; setOrder is what changes it here.
     */
    public Order order = null;

    public OrderRowHolder(android.view.View view)
    {
        super(view);

        cells.exchangeLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Exchg);
        cells.symbolLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Symbol);
        cells.nameLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Name);
        cells.priceLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Price);
        cells.statusLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Status);
        cells.qtyLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Qty);
        cells.sideLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_BS);
        cells.dateLabel = (android.widget.TextView) view.findViewById(ViewIds.lblDate);
        cells.timeLabel = (android.widget.TextView) view.findViewById(ViewIds.lbl_Time);
        cells.separator = view.findViewById(ViewIds.viewSep);
        cells.background = view.findViewById(ViewIds.viewBG);
        cells.statusLayout = (RelativeLayout) view.findViewById(ViewIds.viewStatus);

        // The background view's width comes from a numeric setting read from the shared config.
        StringUtils.setViewWidth(cells.background, UiUtils.config.getInt(15));

        // The columns are filled here, so a refresh before the first setOrder still has fields to
        // draw.
        this.buildColumns();
    }

    @Override
    public final void applyTheme(Theme scheme)
    {
        if (this.itemView != null)
        {
            this.itemView.setBackgroundColor(NONE);
        }

        int subTextColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB);
        int textColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);

        if (cells.symbolLabel != null)
        {
            ((TextView) cells.symbolLabel).setTextColor(subTextColor);
        }
        if (cells.nameLabel != null)
        {
            ((TextView) cells.nameLabel).setTextColor(textColor);
        }
        if (cells.priceLabel != null)
        {
            ((TextView) cells.priceLabel).setTextColor(subTextColor);
        }
        if (cells.qtyLabel != null)
        {
            ((TextView) cells.qtyLabel).setTextColor(textColor);
        }
        if (cells.dateLabel != null)
        {
            ((TextView) cells.dateLabel).setTextColor(textColor);
        }
        if (cells.timeLabel != null)
        {
            ((TextView) cells.timeLabel).setTextColor(textColor);
        }
        if (cells.background != null)
        {
            StringUtils.setViewBackground(cells.background,
                UiUtils.getColor(ColorRes.BGCOLOR_TABLE_ROW));
        }

        // A placeholder order keeps the status block styled even when no order is bound.
        Order row = this.order;
        if (row == null)
        {
            row = new Order(null);
        }
        this.updateField(QuoteField.Status, row);
    }

    public final void buildColumns()
    {
        // Locking the list keeps this rebuild from running while refreshAll iterates it, which
        // could otherwise break that loop.
        synchronized (this.columns)
        {
            if (this.columns.size() > 0)
            {
                this.columns.clear();
            }

            // Nine fields in a fixed order, rebuilt from scratch on each call so that repeated
            // calls never duplicate entries.
            this.columns.add(QuoteField.SysOrderID);
            this.columns.add(QuoteField.StockCode);
            this.columns.add(QuoteField.Market);
            this.columns.add(QuoteField.LongName);
            this.columns.add(QuoteField.Price);
            this.columns.add(QuoteField.ExecQty);
            this.columns.add(QuoteField.Status);
            this.columns.add(QuoteField.BSType);
            this.columns.add(QuoteField.LastInstrTime);
        }
    }

    public final void setOrder(Order row)
    {
        // Rebinding the same order skips the listener swap but still refreshes every label below.
        if (this.order != row)
        {
            if (this.order != null)
            {
                // The old order is unsubscribed first, so its later changes no longer reach this
                // row.
                this.order.removeListener(this);
                this.order = null;
            }
            if (row != null)
            {
                this.order = row;
                this.buildColumns();
                // The new order is registered with this holder and the freshly built column list.
                this.order.addListener(this, this.columns);
            }
        }

        // This runs even when row is null, so clearing the binding redraws the labels from the
        // empty placeholder.
        this.refreshAll();
    }

    public final void updateField(QuoteField field, Order row)
    {
        // None and a null order are ignored. Fields without a case below fall to default and
        // change nothing.
        if (field == QuoteField.None || row == null)
        {
            return;
        }

        switch (field)
        {
            // 名稱
            case LongName:
            {
                // The name is looked up for the session language, with English passed as the
                // second choice.
                this.setText((android.widget.TextView) cells.nameLabel,
                    row.name.get(RowHolder.session.language, Language.English));
                break;
            }

            // 代碼
            case StockCode:
            {
                String symbol = ValueFormatter.formatField(FormatType.FormatSymbol, row.stockCode);
                this.setText((android.widget.TextView) cells.symbolLabel, symbol);
                break;
            }

            // 交易所
            case Market:
            {
                this.setStyledText((android.widget.TextView) cells.exchangeLabel,
                    ValueFormatter.getMarketLabel(row.market, true),
                    StyleKind.Exchange, row.market, false);
                break;
            }

            // 時間：compact 時日期與時間分開顯示
            case LastInstrTime:
            {
                FormatType timeFormat = FormatType.InputTime;
                // In compact mode the date goes to its own label and the time label shows only the
                // time. Otherwise the time label gets the input-time format and the date label is
                // left untouched.
                if (RowHolder.compact)
                {
                    this.setText((android.widget.TextView) cells.dateLabel,
                        ValueFormatter.formatDateTime(FormatType.Date, row.inputTime));
                    timeFormat = FormatType.Time;
                }
                this.setText((android.widget.TextView) cells.timeLabel,
                    ValueFormatter.formatDateTime(timeFormat, row.inputTime));
                break;
            }

            // 買賣
            case BSType:
            {
                OrderSide side = row.side;
                String sideLabel = ValueFormatter.getSideLabel(side, true);
                // Sell maps to -1.0 and every other side, buy included, to 1.0. The sign passed to
                // setStyledText is what separates sell from the rest.
                double sideValue = (side == OrderSide.Sell) ? -1.0d : 1.0d;

                this.setStyledText((android.widget.TextView) cells.sideLabel,
                    sideLabel, StyleKind.BuySellCap, sideValue, false);
                break;
            }

            // 狀態：交由 UI thread 更新狀態區塊
            case StatusDetail:
            case Status:
            {
                // StatusDetail reads detailStatus and Status reads status; both feed the same
                // UI-thread runnable together with the order's side.
                OrderStatus status = (field == QuoteField.StatusDetail) ? row.detailStatus : row.status;
                OrderSide side = row.side;
                // The status block is updated on the UI thread, so this case does not touch that
                // view from the calling thread.
                UiUtils.runOnUiThread(new androidx.emoji2.text.n_2(this, status, side, 11));
                break;
            }

            // 數量
            case ExecQty:
            {
                String value = ValueFormatter.formatByType(FormatType.FormatQty, row.quantity, Integer.MIN_VALUE);
                this.setText((android.widget.TextView) cells.qtyLabel, value);
                break;
            }

            // 價格
            case Price:
            {
                FormatType priceFormat = RowHolder.compact ? FormatType.Price : FormatType.TablePrice;
                String value = "";

                // NaN leaves the label empty, 0.0 shows the market-price text, and any other price
                // is formatted. For example, 0.0 gives the market-price label, while 12.5 is
                // formatted with Price in compact mode and with TablePrice otherwise.
                if (!Double.isNaN(row.price))
                {
                    if (row.price == 0d)
                    {
                        value = UiUtils.getString(StringRes.LBL_MARKET_PRICE);
                    }
                    else
                    {
                        value = ValueFormatter.formatByType(priceFormat, row.price, Integer.MIN_VALUE);
                    }
                }

                this.setText((android.widget.TextView) cells.priceLabel, value);
                break;
            }

            default:
                break;
        }
    }

    public final void refreshAll()
    {
        // Clears the pending-refresh flag inherited from RowHolder, then redraws every column.
        this.needsRefresh = false;

        Order row = this.order;
        if (row == null)
        {
            row = new Order(null);
        }

        synchronized (this.columns)
        {
            // Iterating under the lock keeps buildColumns from clearing the list in the middle of
            // the loop.
            for (QuoteField column : this.columns)
            {
                this.updateField(column, row);
            }
        }

        // After all fields are written, a follow-up task carrying this holder is posted to the UI
        // thread.
        UiUtils.runOnUiThread(new PostRefreshTask(5, this));
    }

    @Override
    public final void onDataChanged(DataSource dataSource, QuoteField changedColumn)
    {
        // Changes from sources other than an Order are ignored, and only the reported column is
        // redrawn, not the whole row.
        if (dataSource instanceof Order)
        {
            this.updateField(changedColumn, (Order) dataSource);
        }
    }

    @Override
    public final void onLocaleChanged(Language locale)
    {
        // The name and several labels depend on the session language, so the whole row is redrawn.
        this.refreshAll();
    }

    @Override
    public final void applyFontSize(float baseTextSize)
    {
        // baseTextSize is not used. For most labels, compact mode picks the small size and normal
        // mode the medium one.
        float smallTextSize = UiUtils.getDimension(DimenRes.fontsize_small);
        float mediumTextSize = UiUtils.getDimension(DimenRes.fontsize_medium);

        if (cells.statusLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.statusLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, false);
        }
        if (cells.dateLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.dateLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, true);
        }
        if (cells.timeLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.timeLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, true);
        }
        if (cells.qtyLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.qtyLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, false);
        }
        if (cells.sideLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.sideLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, true);
        }
        if (cells.priceLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.priceLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, true);
        }
        if (cells.exchangeLabel != null)
        {
            // The exchange label always uses the extra-extra-small size, in both compact and
            // normal modes.
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.exchangeLabel,
                UiUtils.getDimension(DimenRes.fontsize_xx_small), true);
        }
        if (cells.nameLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.nameLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, true);
        }
        if (cells.symbolLabel != null)
        {
            ViewUtils.applyTextSize(
                (android.widget.TextView) cells.symbolLabel,
                RowHolder.compact ? smallTextSize : mediumTextSize, true);
        }
    }
}
