/*
 * Renders one stock position and one related index quote as list cells and keeps them current
 * through data-source listeners. The constructor fixes the field lists. bindData subscribes the
 * panel to the stock and index sources for those fields, and onDataChanged routes each change to
 * updateStockField or updateIndexField. Those methods format a value into the view that createCell
 * stored in the shared StockViews holder for that field, so updates reach only cells already
 * created. createCell also wires the buy, sell and detail buttons to ActionClickListener, which
 * reads stockData and the panel's row back at tap time.
 */
package app.stock.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import account.StockData;

import widgets.StockViews;

import g2.BrokerListener;
import data.DataSource;

import lang.Language;

import java.util.ArrayList;

import types.QuoteField;
import types.Theme;

import panel.PanelTask;

import app.model.QuoteData2;

import ui.resources.ColorRes;
import ui.resources.DrawableIds;
import ui.resources.StringRes;

import security.SecurityInfo;

import listview.BaseListView;
import listview.CellContext;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

/**
 * Generic panel for displaying stock detail information.<br>
 */
public final class StockDetailPanel extends BaseListView implements BrokerListener {

    // ----------------------------------------------------
    // PRIVATE OBJECT: ---
    // ----------------------------------------------------
    public final StockViews viewHolder    = new StockViews();
    /**
     * Passed to addListener in bindData and walked by updateAll, so this list decides which stock
     * fields the panel subscribes to and which are rewritten on a full update.
     */
    public final ArrayList<QuoteField>  stockColumns  = new ArrayList<QuoteField>();
    /**
     * Holds only IndexType, so updateAll rewrites that single index field.
     */
    public final ArrayList<QuoteField>  indexColumns  = new ArrayList<QuoteField>();

    /**
     * bindData keeps this field and its listener registration in step.
     */
    public StockData stockData   = null;
    public QuoteData2        indexData   = null;

    // ----------------------------------------------------
    // CONSTRUCTOR: ------------
    // ----------------------------------------------------
    public StockDetailPanel(Activity aActivity, ViewGroup parentPanel) {
        super(aActivity, parentPanel);

        // smaller rows for this device type
        if (config.deviceType == 3) {
            rowHeight = 40;
            rowSpacing = 1;
        }
        // The lists are cleared first, then filled; their order is the order in which updateAll
        // rewrites the fields.
        stockColumns.clear();
        stockColumns.add(QuoteField.StockCode);
        stockColumns.add(QuoteField.AvailQty);
        stockColumns.add(QuoteField.ReceivingQty);
        stockColumns.add(QuoteField.OnHoldQty);

        stockColumns.add(QuoteField.MarketPrice);
        stockColumns.add(QuoteField.MarketValue);
        stockColumns.add(QuoteField.PriceChgFlag);
        stockColumns.add(QuoteField.UnrealizedPL);
        stockColumns.add(QuoteField.UnrealizedPLPct);
        stockColumns.add(QuoteField.Weight);
        stockColumns.add(QuoteField.AvgBoughtPrice);

        indexColumns.clear();
        indexColumns.add(QuoteField.IndexType);
    }

    @Override public final View createCell(int layoutId, CellContext p) {
         View contentView = super.createCell(layoutId, p);

         // Each cell created for a field replaces the stored reference, so later updates go to the
         // most recently created view of that field.
         StockViews holder = this.viewHolder;

         // cases are QuoteField ordinals
         switch (p.field.ordinal()) {
             // Matching by ordinal ties these cases to the enum's declaration order; inserting or
             // reordering QuoteField constants changes which views are captured.
             case 258:
            	 holder.bidText = (TextView) contentView;
                 break;
             case 259:
            	 holder.askText = (TextView) contentView;
                 break;
             case 374:
            	 holder.statusIcon = (ImageView) contentView;
                 break;
             case 525:
            	 holder.codeText = (TextView) contentView;
                 break;
             case 535:
            	 holder.availQtyText = (TextView) contentView;
                 break;
             case 537:
            	 holder.receivingQtyText = (TextView) contentView;
                 break;
             case 538:
            	 holder.onHoldQtyText = (TextView) contentView;
                 break;
             case 539:
            	 holder.priceText = (TextView) contentView;
                 break;
             case 541:
            	 holder.plText = (TextView) contentView;
                 break;
             case 542:
            	 holder.plPctText = (TextView) contentView;
                 break;
             case 543:
            	 holder.weightText = (TextView) contentView;
                 break;
             case 546:
            	 holder.avgPriceText = (TextView) contentView;
                 break;
             case 569:
                 // The buy button gets its caption, text color, background and a BUY listener
                 // here; onLanguageChanged and onThemeChanged later re-apply only the caption and
                 // color through holder.buyButton.
                 Button btnBuy = (Button) contentView;
                 btnBuy.setText(StringRes.BTN_BUY);
                 btnBuy.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_BUY));
                 btnBuy.setBackgroundResource(DrawableIds.btn_table_buy);
                 btnBuy.setOnClickListener(new ActionClickListener(this, ActionClickListener.BUY));
                 holder.buyButton = btnBuy;
                 break;
             case 570:
                 Button btnSell = (Button) contentView;
                 btnSell.setText(StringRes.BTN_SELL);
                 btnSell.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_SELL));
                 btnSell.setBackgroundResource(DrawableIds.btn_table_sell);
                 btnSell.setOnClickListener(new ActionClickListener(this, ActionClickListener.SELL));
                 holder.sellButton = btnSell;
                 break;
             case 571:
                 ImageButton btnDetail = (ImageButton) contentView;
                 holder.detailButton = btnDetail;
                 // The image and listener are set only when the created view is non-null.
                 if (null != btnDetail) {
                	 btnDetail.setImageResource(DrawableIds.btn_ob_detail);
                	 holder.detailButton.setOnClickListener(new ActionClickListener(this, ActionClickListener.DETAIL));
                 }
                 break;
             case 870:
            	 holder.marketValueText = (TextView) contentView;
            	 break;
             default:
                 break;
         }

         return contentView;
    }

    @Override public final void finalize() throws Throwable {
    	// Detaches the panel from both bound sources with reset false, so no refresh is requested
    	// during finalization.
    	bindData(null, null, false);
    	super.finalize();
    }

    @Override public final void updateAll() {
        // With nothing bound, every listed field is written from a freshly built empty StockData
        // or QuoteData2, since the update methods return early on null.
        StockData stockInfo = stockData != null ? stockData : new StockData("", "");
        for (QuoteField field : stockColumns) updateStockField(field, stockInfo);
        QuoteData2 indexInfo = indexData != null ? indexData : new QuoteData2("");
        for (QuoteField field : indexColumns) updateIndexField(field, indexInfo);
    }

    /**
     * Only the button captions depend on language here; the other cells show formatted data
     * values.
     */
    @Override public final void onLanguageChanged(Language lang) {
    	StockViews holder = viewHolder;
        Button btnBuy = (Button) holder.buyButton;
        if (btnBuy != null) btnBuy.setText(StringRes.BTN_BUY);
        Button btnSell = (Button) holder.sellButton;
        if (btnSell != null) btnSell.setText(StringRes.BTN_SELL);
    }

    @Override public final void onThemeChanged(Theme theme) {
		super.onThemeChanged(theme);

		// Button text colors are read again for the new theme, then the PriceChgFlag and
		// UnrealizedPL stock fields are re-rendered; with no stock bound, stockData is null and
		// those calls return at once.
		StockViews holder = this.viewHolder;
		Button btnBuy = (Button) holder.buyButton;
		if (btnBuy != null) btnBuy.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_BUY));
		Button btnSell = (Button) holder.sellButton;
		if (btnSell != null) btnSell.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_BTN_SELL));

		// update the following fields:
		updateStockField(QuoteField.PriceChgFlag, stockData);
		updateStockField(QuoteField.UnrealizedPL, stockData);
	}

    /**
     * Binding data to this list.
     */
    public final void bindData(StockData aStockData, QuoteData2 aIndexData, boolean reset) {

    	// Each old source is unsubscribed before the new one is subscribed, so the panel listens
    	// to at most one stock and one index source; passing null for either just detaches it.
    	// Example: bindData(s, null, true) leaves s as the only source, listening for
    	// stockColumns, and then calls refresh.
    	if (stockData != null) {
    		stockData.removeListener(this);
    		stockData = null;
    	}
        if (aStockData != null) {
        	stockData  = aStockData;
        	aStockData.addListener(this, stockColumns);
        }
        if (indexData != null) {
        	indexData.removeListener(this);
        	indexData = null;
        }
        if (aIndexData != null) {
        	indexData  = aIndexData;
        	aIndexData.addListener(this, indexColumns);
        }
        // With reset false only the subscriptions change and the views are left as they are.
        if (reset) refresh();
    }

    // Update view by fieldInfo (cases are QuoteField ordinals):
    public final void updateStockField(QuoteField field, final StockData info) {
        // A null source or QuoteField.None is ignored, as is any ordinal without a case.
        if ((info == null) || field == QuoteField.None) return;

        switch (field.ordinal()) {
            case 525:
                setText(viewHolder.codeText, info.stockCode);
                break;
            case 535:
                setText(viewHolder.availQtyText, ValueFormatter.format(FormatType.FormatQty, info.availQty, Integer.MIN_VALUE));
                break;
            case 537:
                setText(viewHolder.receivingQtyText, ValueFormatter.format(FormatType.FormatQty, info.receivingQty, Integer.MIN_VALUE));
                break;
            case 538:
                setText(viewHolder.onHoldQtyText, ValueFormatter.format(FormatType.FormatQty, info.onHoldQty, Integer.MIN_VALUE));
                break;
            // Both ordinals redraw priceText with StyleUpDown driven by info.priceChgFlag, so a
            // change to either value redraws the same view.
            case 539:
            case 540:
                setStyledText(viewHolder.priceText,
                                                ValueFormatter.format(FormatType.MarketPrice, info.marketPrice, Integer.MIN_VALUE),
                                                StyleKind.StyleUpDown,
                                                info.priceChgFlag,
                                                false);
                break;
            case 541:
                // The P/L value itself drives StyleDownOnly, unlike the price, which is styled by
                // its change flag.
                setStyledText(viewHolder.plText,
                                                ValueFormatter.format(FormatType.UnrealizedPL, info.unrealizedPL, Integer.MIN_VALUE),
                                                StyleKind.StyleDownOnly,
                                                info.unrealizedPL,
                                                false);
                break;
            case 542:
                setText(viewHolder.plPctText, ValueFormatter.format(FormatType.UnrealizedPLPct, info.unrealizedPLPct, Integer.MIN_VALUE));
                break;
            case 543:
                setText(viewHolder.weightText, ValueFormatter.format(FormatType.Weight, info.weight, Integer.MIN_VALUE));
                break;
            case 546:
                setText(viewHolder.avgPriceText, ValueFormatter.format(FormatType.AvgBoughtPrice, info.avgBoughtPrice, Integer.MIN_VALUE));
                break;
            case 870:
            	// Market value is formatted with the Turnover format and styled by its own value.
            	setStyledText(viewHolder.marketValueText,
                        ValueFormatter.format(FormatType.Turnover, info.marketValue, Integer.MIN_VALUE),
                        StyleKind.StyleDownOnly,
                        info.marketValue,
                        false);
            	break;
            default:
                break;
        }
    }

    @Override public final void onDataChanged(DataSource source, QuoteField field) {
        // Dispatch is by the runtime type of the source, so one listener serves stock, index and
        // security updates.
        if (source instanceof StockData)
        	updateStockField(field, (StockData)source);
        else if (source instanceof QuoteData2)
        	updateIndexField(field, (QuoteData2)source);
        else if (source instanceof SecurityInfo) {
            SecurityInfo info = (SecurityInfo)source;

            // A SecurityInfo change is acted on only when it carries the bound index's securityId;
            // updateIndexField is then called for that index's ATFlagBid and ATFlagAsk fields,
            // because bid and ask text can come from ValueFormatter.getAuctionType for that
            // security id.
            if ((indexData != null) && (indexData.securityId == info.securityId)) {
            	updateIndexField(QuoteField.ATFlagBid, indexData);
                updateIndexField(QuoteField.ATFlagAsk, indexData);
            }
        }
    }

    // Update view by fieldInfo (cases are QuoteField ordinals):
    public final void updateIndexField(QuoteField field, final QuoteData2 info) {
    	if ((info == null) || field == QuoteField.None) return;

		switch (field.ordinal()) {
		case 192:
			// indexType is shown as its plain String.valueOf text, with no formatter.
			setText((TextView) viewHolder.indexTypeText, String.valueOf(info.indexType));
			break;
		case 374:
			// This field is not written directly; a PanelTask carrying the quote is posted to the
			// panel's content view.
			UiUtils.post(new PanelTask(this, 2, info), contentView);
			break;
		case 258:
		case 399:
			   // When atFlagBid is set, the cell shows ValueFormatter.getAuctionType(securityId)
			   // instead of the formatted bestBid; flashEnabled is passed through to
			   // setStyledText. Both case ordinals draw the same view.
			   setStyledText(viewHolder.bidText,
					  info.atFlagBid ? ValueFormatter.getAuctionType(info.securityId) : ValueFormatter.format(FormatType.TablePrice, Double.valueOf(info.bestBid), Integer.MIN_VALUE),
					  StyleKind.StyleVal,
					  null,
					  flashEnabled);
			break;
		case 259:
		case 400:
			   // Same rule as the bid: atFlagAsk selects the auction text over bestAsk.
			   setStyledText(viewHolder.askText,
					  info.atFlagAsk ? ValueFormatter.getAuctionType(info.securityId) : ValueFormatter.format(FormatType.TablePrice, Double.valueOf(info.bestAsk), Integer.MIN_VALUE),
					  StyleKind.StyleVal,
					  null,
					  flashEnabled);
			break;
		default:
			break;
		}
	}

}
