/*
 * Shows one portfolio row, made of a stock holding and an index quote, each drawn as cells keyed
 * by QuoteField. The constructor builds both column lists, and createView stores each cell view it
 * creates in PanelViews by the field's ordinal and wires the trade buttons to ButtonClickListener.
 * setData swaps the holding and quote and moves the panel's listener registration from the old
 * objects to the new ones, passing the rebuilt column lists. Later changes then arrive through
 * onItemChanged and update one cell at a time. refresh, updateLanguage and applyStyle rewrite
 * every listed cell, using placeholders when the holding or quote is null.
 */
package app.trade.panel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import b0.ColorTask;

import ui.resources.ColorRes;
import ui.resources.DrawableIds;
import ui.resources.StringRes;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import app.model.QuoteData2;

import lang.Language;

import account.Payee;

import r2.AccountMode;
import types.OrderLocation;
import types.QuoteField;
import types.Theme;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import util.StringUtils;

import app.chart.ui.StockNameView;

import listview.BaseListView;
import listview.CellContext;

public final class PortfolioPanel extends BaseListView implements BrokerListener {
    /**
     * Holding whose fields fill the stock cells; the panel is its listener while it is set, and
     * ButtonClickListener ignores clicks while it is null.
     */
    public Payee holding;
    /**
     * Index quote for the index cells; like holding, it is replaced through setData so its
     * listener registration stays paired with it.
     */
    public QuoteData2 quote;
    /**
     * Fields registered on the quote and walked by refresh; rebuilt in place, so the object given
     * to addListener stays the same list.
     */
    public final ArrayList indexColumns;
    /**
     * Holds the cell views created in createView; a slot stays null until createView sees its
     * field.
     */
    public final PanelViews views;
    public final ArrayList stockColumns;

    public PortfolioPanel(Activity context, ViewGroup parent) {
        super(context, parent);
        this.stockColumns = new ArrayList();
        this.indexColumns = new ArrayList();
        this.views = new PanelViews();
        this.holding = null;
        this.quote = null;
        // Layout mode 3 overrides the inherited row height and span before any column is built.
        if (config.layoutMode == 3) {
            rowHeight = 40;
            rowSpan = 1;
        }
        // Columns are built here so refresh has lists to walk before setData is first called.
        buildIndexColumns();
        buildStockColumns();
    }

    public final void buildIndexColumns() {
        synchronized (this.indexColumns) {
            // Clearing first keeps repeated calls from appending duplicates, so the list always
            // ends up with the same four fields.
            if (this.indexColumns.size() > 0) {
                this.indexColumns.clear();
            }
            this.indexColumns.add(QuoteField.IndexType);
            this.indexColumns.add(QuoteField.LongName);
            this.indexColumns.add(QuoteField.BidPrice);
            this.indexColumns.add(QuoteField.AskPrice);
        }
    }

    public final void buildStockColumns() {
        synchronized (this.stockColumns) {
            if (this.stockColumns.size() > 0) {
                this.stockColumns.clear();
            }
            this.stockColumns.add(QuoteField.StockCode);
            this.stockColumns.add(QuoteField.AvailQty);
            this.stockColumns.add(QuoteField.SellQty);
            this.stockColumns.add(QuoteField.NetQty);
            this.stockColumns.add(QuoteField.UnsettledBoughtT1);
            this.stockColumns.add(QuoteField.UnsettledBoughtT2);
            this.stockColumns.add(QuoteField.UnsettledBoughtT3);
            this.stockColumns.add(QuoteField.OnHoldQty);

            // The account mode is read on every rebuild, so the list has 18 fields in ACBS mode
            // (two extra) and 17 otherwise.
            if (session.accountMode == AccountMode.ACBS) {
                this.stockColumns.add(QuoteField.SellingQty);
                this.stockColumns.add(QuoteField.ACBSReceivingQty);
            } else {
                this.stockColumns.add(QuoteField.ReceivingQty);
            }

            this.stockColumns.add(QuoteField.AvailStockMarginValue);
            this.stockColumns.add(QuoteField.BFQty);
            this.stockColumns.add(QuoteField.LongQty);
            this.stockColumns.add(QuoteField.ShortQty);
            this.stockColumns.add(QuoteField.RealizedPL);
            this.stockColumns.add(QuoteField.UnrealizedPL);
            this.stockColumns.add(QuoteField.AvgPrice);
            this.stockColumns.add(QuoteField.Exchange);
        }
    }

    // cell views are matched to their slots by QuoteField ordinal
    @Override
    public final View createView(int colType, CellContext ctx) {
        // For most fields the base view is the one stored and returned, so the casts below expect
        // the base class to have built the matching widget type; any other type throws
        // ClassCastException.
        View view = super.createView(colType, ctx);
        QuoteField field = ctx.field;

        switch (field.ordinal()) {
            case 192:
                // With view type 8, a StockNameView replaces the base view, which is dropped. Its
                // labels then receive the name, market and code text in the update methods.
                if (ctx.viewType == 8) {
                    StockNameView nv = new StockNameView(activity);
                    this.views.stockNameView = nv;
                    return nv;
                } else {
                    this.views.nameText = (TextView) view;
                    break;
                }
            case 208:
                this.views.marketText = (TextView) view;
                break;
            case 209:
                this.views.exchangeText = (TextView) view;
                break;
            case 237:
                this.views.avgPriceText = (TextView) view;
                break;
            case 258:
                this.views.askPriceText = (TextView) view;
                break;
            case 259:
                this.views.bidPriceText = (TextView) view;
                break;
            case 374:
                this.views.indexTypeImage = (ImageView) view;
                break;
            case 525:
                this.views.codeText = (TextView) view;
                break;
            case 535:
                this.views.availQtyText = (TextView) view;
                break;
            case 536:
                this.views.sellingQtyText = (TextView) view;
                break;
            case 537:
                this.views.receivingQtyText = (TextView) view;
                break;
            case 538:
                this.views.onHoldQtyText = (TextView) view;
                break;
            case 541:
                this.views.unrealizedPlText = (TextView) view;
                break;
            case 553:
                this.views.realizedPlText = (TextView) view;
                break;
            case 569:
                Button btnBuy = (Button) view;
                btnBuy.setText(StringRes.BTN_BUY);
                btnBuy.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_BUY));
                btnBuy.setBackgroundResource(DrawableIds.btn_table_buy);
                // Action codes must match ButtonClickListener's switch: 0 for buy here, 1 for
                // sell, 2 for transfer and 3 for the combined button.
                btnBuy.setOnClickListener(new ButtonClickListener(this, 0));
                this.views.buyButton = btnBuy;
                break;
            case 570:
                Button btnSell = (Button) view;
                btnSell.setText(StringRes.BTN_SELL);
                btnSell.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_SELL));
                btnSell.setBackgroundResource(DrawableIds.btn_table_sell);
                btnSell.setOnClickListener(new ButtonClickListener(this, 1));
                this.views.sellButton = btnSell;
                break;
            case 575:
                ImageButton imgTrans = (ImageButton) view;
                this.views.transferButton = imgTrans;
                // Only this cast is null-checked; the listener is attached through the stored
                // field, which holds the same view.
                if (imgTrans != null) {
                    imgTrans.setImageResource(DrawableIds.ic_stocktrans);
                    this.views.transferButton.setOnClickListener(new ButtonClickListener(this, 2));
                }
                break;
            case 616:
                this.views.netQtyText = (TextView) view;
                break;
            case 618:
                this.views.acbsReceivingQtyText = (TextView) view;
                break;
            case 625:
                this.views.unsettledT1Text = (TextView) view;
                break;
            case 626:
                this.views.unsettledT2Text = (TextView) view;
                break;
            case 627:
                this.views.unsettledT3Text = (TextView) view;
                break;
            case 628:
                this.views.sellQtyText = (TextView) view;
                break;
            case 675:
                this.views.marginValueText = (TextView) view;
                break;
            case 853:
                this.views.bfQtyText = (TextView) view;
                break;
            case 854:
                this.views.longQtyText = (TextView) view;
                break;
            case 855:
                this.views.shortQtyText = (TextView) view;
                break;
            case 859:
                // The combined button is not stored in views, so updateLanguage and applyStyle
                // leave its text and colour as set here.
                Button btnBuySell = (Button) view;
                btnBuySell.setText(StringRes.LBL_BUY_SELL);
                btnBuySell.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_SELL));
                btnBuySell.setBackgroundResource(UiUtils.getDrawableId(ColorRes.DRAW_BTN_BS));
                btnBuySell.setOnClickListener(new ButtonClickListener(this, 3));
                break;
        }

        return view;
    }

    @Override
    public final void finalize() throws Throwable {
        // Passing nulls detaches the panel from any holding and quote without reloading the view.
        setData(null, null, false);
        super.finalize();
    }

    @Override
    public final void refresh() {
        // A missing holding is replaced by a placeholder built from empty strings, so every stock
        // column is still written; the placeholder is neither stored nor registered.
        Payee displayedItem = this.holding;
        if (displayedItem == null) {
            displayedItem = new Payee("", "");
        }

        for (Object columnObj : this.stockColumns) {
            updateStockCell((QuoteField) columnObj, displayedItem);
        }

        QuoteData2 indexItem = this.quote;
        if (indexItem == null) {
            // The same placeholder approach is used for a missing index quote.
            indexItem = new QuoteData2("");
        }

        for (Object columnObj : this.indexColumns) {
            QuoteField fieldCol = (QuoteField) columnObj;
            updateIndexCell(fieldCol, indexItem);
        }
    }

    @Override
    public final void updateLanguage(Language selectedLanguage) {
        // Only the two stored trade buttons get their labels reset; refresh then rewrites the name
        // cell, which reads config.language.
        if (this.views.buyButton != null) {
            this.views.buyButton.setText(StringRes.BTN_BUY);
        }

        if (this.views.sellButton != null) {
            this.views.sellButton.setText(StringRes.BTN_SELL);
        }

        refresh();
    }

    @Override
    public final void applyStyle(Theme theme) {
        // The base style is applied before the panel's own button colours and market label border,
        // and refresh then redraws every cell.
        super.applyStyle(theme);
        if (this.views.buyButton != null) {
            this.views.buyButton.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_BUY));
        }

        if (this.views.sellButton != null) {
            this.views.sellButton.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_SELL));
        }

        if (this.views.stockNameView != null) {
            this.views.stockNameView.labels.marketLabel.setBackgroundResource(UiUtils.getDrawableId(ColorRes.DRAW_BORDER_VAL));
        }

        refresh();
    }

    @Override
    public final void onItemChanged(DataSource dataSource, QuoteField field) {
        // Dispatches on the source's type and redraws only the changed field; sources of any other
        // type are ignored.
        if (dataSource instanceof Payee) {
            updateStockCell(field, (Payee) dataSource);
        } else if (dataSource instanceof QuoteData2) {
            updateIndexCell(field, (QuoteData2) dataSource);
        }
    }

    public final void setData(Payee payee, QuoteData2 indexQuote, boolean refreshNow) {
        // The old holding is unregistered before it is replaced, so the panel never listens to two
        // holdings; passing null only clears it.
        if (this.holding != null) {
            this.holding.removeListener(this);
            this.holding = null;
        }

        if (payee != null) {
            this.holding = payee;
            // Columns are rebuilt before addListener, so the registration uses the field list for
            // the current account mode.
            buildStockColumns();
            this.holding.addListener(this, this.stockColumns);
        }

        if (this.quote != null) {
            this.quote.removeListener(this);
            this.quote = null;
        }

        if (indexQuote != null) {
            this.quote = indexQuote;
            buildIndexColumns();
            this.quote.addListener(this, this.indexColumns);
        }

        if (refreshNow) {
            // reloadView runs only when asked; finalize passes false.
            reloadView();
        }
    }

    /**
     * Writes the index cell for one field from item; fields without a case change nothing.
     */
    public final void updateIndexCell(QuoteField field, QuoteData2 item) {
        if (item == null || field == QuoteField.None) {
            return;
        }

        String indexCode = item.code;
        // A marked code gets an asterisk after any non-empty price, and its location selects the
        // market label.
        boolean toBold = UiUtils.isMarked(indexCode);
        OrderLocation location = UiUtils.getLocation(indexCode);

        int fieldId = field.ordinal();
        switch (fieldId) {
            case 192:
                // 4 (INVISIBLE) when there is no market label to show
                int marketNameLen = 0;
                // Example: a location with no market label gives an empty string, so marketNameLen
                // becomes 4 and the ColorTask is queued with 4. A non-empty label keeps it at 0.
                String marketName = ValueFormatter.getMarketLabel(location, false);
                if (StringUtils.isEmpty(marketName)) {
                    marketNameLen = 4;
                }

                TextView nameLabel = null;
                TextView marketLabel = null;
                // A StockNameView, once created, takes priority over the plain name and market
                // text views.
                if (this.views.stockNameView != null) {
                    StockNameView nv = this.views.stockNameView;
                    nameLabel = nv.labels.nameLabel;
                    marketLabel = nv.labels.marketLabel;
                } else {
                    nameLabel = this.views.nameText;
                    marketLabel = this.views.marketText;
                }
                // The name comes from the configured language, with English given as the second
                // language argument.
                setCellText(nameLabel, item.nameInfo.getName(this.config.language, Language.English), StyleKind.StyleVal);
                setCellText(marketLabel, ValueFormatter.getMarketLabel(location, false), StyleKind.StyleVal);
                // The ColorTask is posted through runOnUi with the activity rather than run
                // directly here.
                ColorTask ctk = new ColorTask(marketNameLen, 19, this);
                UiUtils.runOnUi(ctk, activity);
                break;
            case 258:
                String askPrice = ValueFormatter.formatByType(FormatType.TablePrice, item.askPrice, Integer.MIN_VALUE);
                if (toBold && !StringUtils.isEmpty(askPrice)) {
                    askPrice += "*";
                }

                setCellValue(this.views.askPriceText, askPrice, StyleKind.StyleVal, null, true);
                break;
            case 259:
                String bidPrice = ValueFormatter.formatByType(FormatType.TablePrice, item.bidPrice, Integer.MIN_VALUE);
                if (toBold && !StringUtils.isEmpty(bidPrice)) {
                    bidPrice += "*";
                }

                setCellValue(this.views.bidPriceText, bidPrice, StyleKind.StyleVal, null, true);
                break;
            case 374:
                ImageView imgView = this.views.indexTypeImage;
                // The image is chosen by the quote's indexType through the IndexType style.
                setCellImage(imgView, StyleKind.IndexType, item.indexType);
                break;
        }
    }

    /**
     * Writes one stock cell; refresh calls it for every column and onItemChanged calls it once per
     * change.
     */
    public final void updateStockCell(QuoteField field, Payee row) {
        // Null rows and QuoteField.None are ignored, as in updateIndexCell.
        if (row == null || field == QuoteField.None) {
            return;
        }

        int fieldId = field.ordinal();
        if (fieldId == 237) {
            String ccyText = ValueFormatter.formatByType(FormatType.FormatAvgPrice, row.averageCost, Integer.MIN_VALUE);
            if (this.views.avgPriceText != null) {
                setCellText(this.views.avgPriceText, ccyText, StyleKind.StyleVal);
                // Average price returns early and sets the cell background to 0, which is
                // transparent in Android colour terms; it is the only branch here that checks its
                // view for null.
                this.views.avgPriceText.setBackgroundColor(0);
            }
            return;
        }

        if (fieldId == 525) {
            String txt1 = row.code;
            // The code goes to the StockNameView's code label when that view exists, otherwise to
            // the plain code text view.
            if (this.views.stockNameView != null) {
                setCellText(this.views.stockNameView.labels.codeLabel, txt1, StyleKind.StyleDefCap);
            } else {
                setCellText(this.views.codeText, txt1, StyleKind.StyleDefCap);
            }
        } else if (fieldId == 209) {
            String txt = ValueFormatter.getExchangeName(row.exchangeId);
            setCellText(this.views.exchangeText, txt, StyleKind.StyleVal);
        } else {
            // Quantities default to FormatQty and are written with setNumberText. The two P/L
            // cases switch the format type, and they and ordinals 853 to 855 use setCellText with
            // StyleVal instead.
            FormatType type = FormatType.FormatQty;
            Number value = null;
            switch (fieldId) {
                case 535:
                    value = row.availableQty;
                    setNumberText(this.views.availQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 536:
                    value = row.sellingQty;
                    setNumberText(this.views.sellingQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 537:
                    value = row.receivingQty;
                    setNumberText(this.views.receivingQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 538:
                    value = row.holdQty;
                    setNumberText(this.views.onHoldQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 541:
                    type = FormatType.UnrealizedPL;
                    value = row.unrealizedPL;
                    setCellText(this.views.unrealizedPlText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleVal);
                    break;
                case 553:
                    type = FormatType.RealizedPL;
                    value = row.realizedPL;
                    setCellText(this.views.realizedPlText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleVal);
                    break;
                case 616:
                    value = row.netQty;
                    setNumberText(this.views.netQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 618:
                    value = row.acbsReceivingQty;
                    setNumberText(this.views.acbsReceivingQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 625:
                    value = row.unsettledBoughtT1;
                    setNumberText(this.views.unsettledT1Text, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 626:
                    value = row.unsettledBoughtT2;
                    setNumberText(this.views.unsettledT2Text, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 627:
                    value = row.unsettledBoughtT3;
                    setNumberText(this.views.unsettledT3Text, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 628:
                    value = row.sellQty;
                    setNumberText(this.views.sellQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 675:
                    value = row.availStockMarginValue;
                    setNumberText(this.views.marginValueText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE));
                    break;
                case 853:
                    value = row.bfQty;
                    setCellText(this.views.bfQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleVal);
                    break;
                case 854:
                    value = row.longQty;
                    setCellText(this.views.longQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleVal);
                    break;
                case 855:
                    value = row.shortQty;
                    setCellText(this.views.shortQtyText, ValueFormatter.formatByType(type, value, Integer.MIN_VALUE), StyleKind.StyleVal);
                    break;
                // Ordinals without a case return without touching any view.
                default:
                    return;
            }
        }
    }
}
