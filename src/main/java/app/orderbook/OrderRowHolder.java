/*
 * Binds one order, and optionally one quote item, to a table row's text views and keeps them
 * current. The constructor finds the cell views and fills both field lists. setOrderData and
 * setItemData move this holder's registration to the new data source with the matching list,
 * redraw each listed field, and post a SetFlagTask that sets ready back to true. Later pushes
 * arrive in onDataUpdated, which routes quote changes to the name label and order changes to
 * updateCell, while theme, language and font-scale hooks redraw the affected cells.
 */
package app.orderbook;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;
import app.model.QuoteData2;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import data.DataSource;

import lang.Language;

import o2.Order;

import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;
import types.Theme;

import rows.RowCells;

import table.RowHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class OrderRowHolder extends RowHolder {

	/**
	 * Each field list is filled under its own lock, and the setters take the same lock to iterate
	 * it, so a rebuild cannot interleave with a redraw.
	 */
	public final RowCells cells = new RowCells();
	public final ArrayList symbolFields = new ArrayList();
	public final ArrayList orderFields = new ArrayList();
	public QuoteData2 item = null;
	public Order order = null;
	public boolean futures = false;
	public boolean warrant = false;

	public OrderRowHolder(View view) {

		super(view);
		cells.exchange = (TextView) view.findViewById(ViewIds.lbl_Exchg);
		cells.symbol = (TextView) view.findViewById(ViewIds.lbl_Symbol);
		cells.name = (TextView) view.findViewById(ViewIds.lbl_Name);
		cells.orderType = (TextView) view.findViewById(ViewIds.lbl_OrderType);
		cells.price = (TextView) view.findViewById(ViewIds.lbl_Price);
		cells.status = (TextView) view.findViewById(ViewIds.lbl_Status);
		cells.qty = (TextView) view.findViewById(ViewIds.lbl_Qty);
		cells.executed = (TextView) view.findViewById(ViewIds.lbl_Executed);
		cells.bs = (TextView) view.findViewById(ViewIds.lbl_BS);
		cells.background = view.findViewById(ViewIds.viewBG);
		cells.statusContainer = (RelativeLayout) view.findViewById(ViewIds.viewStatus);
		// The buy/sell and exchange labels are shown only for ordinary rows; for futures or
		// warrant rows the symbol is re-anchored to the name's left edge, rule 5 being
		// RelativeLayout.ALIGN_LEFT.
		if(cells.bs!=null)
			cells.bs.setVisibility(!this.futures && !this.warrant ? View.VISIBLE : View.GONE);
		if(cells.exchange!=null)
			cells.exchange.setVisibility(this.futures || this.warrant ? View.GONE : View.VISIBLE);
		View currentView = cells.symbol;
		if(currentView!=null && (this.futures || this.warrant)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentView.getLayoutParams();
			params.addRule(5, cells.name.getId());
			cells.symbol.setLayoutParams(params);
		}
		// The row background is fixed at 15 units, converted to pixels through UiUtils.
		StringUtils.setHeight(cells.background, UiUtils.units.toPixels(15));
		buildSymbolFields();
		buildOrderFields();
	}

	@Override
	public void applyTheme(Theme theme) {

		int fgColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
		if(cells.name!=null)
			cells.name.setTextColor(fgColor);
		if(cells.price!=null)
			cells.price.setTextColor(fgColor);
		if(cells.executed!=null)
			cells.executed.setTextColor(fgColor);

		int subFgColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB);
		if(cells.symbol!=null)
			cells.symbol.setTextColor(subFgColor);
		if(cells.qty!=null)
			cells.qty.setTextColor(subFgColor);
		if(cells.background!=null)
			StringUtils.setBackgroundColor(cells.background, UiUtils.getColor(ColorRes.BGCOLOR_TABLE_ROW));
		updateCell(QuoteField.Status, this.order);
	}

	public void buildOrderFields() {

		// Clearing before adding keeps the list at exactly these eleven fields however often it is
		// rebuilt; their order is the order in which setOrderData redraws the cells.
		synchronized (orderFields) {
			if (orderFields.size() > 0)
				orderFields.clear();
			orderFields.add(QuoteField.SysOrderID);
			orderFields.add(QuoteField.StockCode);
			orderFields.add(QuoteField.Market);
			orderFields.add(QuoteField.LongName);
			orderFields.add(QuoteField.Price);
			orderFields.add(QuoteField.Qty);
			orderFields.add(QuoteField.ExecQty);
			orderFields.add(QuoteField.Status);
			orderFields.add(QuoteField.IsAllowAmendOrCancel);
			orderFields.add(QuoteField.BSType);
			orderFields.add(QuoteField.OrderType);

		}
	}

	public void buildSymbolFields() {

		synchronized (symbolFields) {
			if(symbolFields.size()>0)
				symbolFields.clear();
			symbolFields.add(QuoteField.Symbol);
			symbolFields.add(QuoteField.LongName);
			symbolFields.add(QuoteField.Nominal);
		}
	}

	public final void setOrderData(Order order) {

		// Registration only changes when a different order arrives: the old one is unregistered
		// first so it stops notifying this row, and the new one is registered with the rebuilt
		// order field list. Passing null just detaches.
		if(this.order != order) {
			if (this.order != null) {
				this.order.unregister(this);
				this.order = null;
			}
			if (order != null) {
				this.order = order;
				buildOrderFields();
				this.order.register(this, orderFields);
			}
		}
		// ready stays false until the SetFlagTask posted at the end runs on the UI queue.
		this.ready = false;
		Order data = this.order;
		// With no order bound, an empty placeholder order is rendered, so each cell is drawn from
		// empty data instead of keeping the previous row's text.
		if(data==null)
			data = new Order("");

		synchronized(orderFields) {
			Iterator itr = orderFields.iterator();
			while (itr.hasNext()) {
				QuoteField field = (QuoteField)itr.next();
				updateCell(field, data);
			}
		}
		UiUtils.post(new SetFlagTask(this,0));
	}

	public final void setItemData(QuoteData2 item) {

		if(this.item != item) {
			if (this.item != null) {
				this.item.unregister(this);
				this.item = null;
			}
			if (item != null) {
				this.item = item;
				buildSymbolFields();
				this.item.register(this, symbolFields);
			}
		}
		this.ready = false;
		if(this.item==null)
			new QuoteData2("");

		synchronized(symbolFields) {
			Iterator itr = symbolFields.iterator();
			while (itr.hasNext()) {
				QuoteField field = (QuoteField)itr.next();
				// Of the symbol fields only the one with ordinal 192 leads to a redraw, and that
				// redraw is the name label, which combines item and order names.
				if((field != QuoteField.None) && (field.ordinal()==192))
					updateNameLabel();
			}
		}
		UiUtils.post(new SetFlagTask(this,1));
	}

	/**
	 * Redraws one cell for a field, with the case chosen by enum ordinal; fields without a case,
	 * QuoteField.None and a null order leave the row unchanged.
	 */
	public void updateCell(QuoteField field, Order order) {

		if((field != QuoteField.None) && (order != null)) {
			String displayText;
			switch(field.ordinal()) {

				case 190:
					displayText = "";
					// A NaN price leaves the cell blank and a zero price shows the market-price
					// label; otherwise futures and warrant rows use the futures nominal format,
					// and ordinary rows use Price in compact layout and TablePrice elsewhere.
					if(!Double.isNaN(order.price)) {
						FormatType type = compactLayout ? FormatType.Price : FormatType.TablePrice;
						if(order.price == 0.0D)
							displayText = UiUtils.getString(StringRes.LBL_MARKET_PRICE);
						else
							displayText = ValueFormatter.formatByType(futures || warrant ? FormatType.FuturesNominal: type, order.price, Integer.MIN_VALUE);
					}
					setCellText(cells.price, displayText);
					break;
				case 192:
					updateNameLabel();
					break;
				case 208:
					OrderLocation location = order.location;
					// In compact layout, futures orders are labelled as local whatever location
					// they carry.
					if(compactLayout && futures) {
						location = OrderLocation.Local;
					}
					// The exchange is hidden only for futures or warrant rows outside compact
					// layout. The symbol is then aligned with the name (rule 5, ALIGN_LEFT)
					// instead of placed right of the exchange (rule 1, RIGHT_OF).
					boolean hideExchange = !compactLayout && (futures || warrant);
					if(cells.exchange!=null) {
						cells.exchange.setVisibility(hideExchange ? View.GONE : View.VISIBLE);
						if(cells.symbol!=null) {
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cells.symbol.getLayoutParams();
							if(!hideExchange && cells.exchange!=null)
								params.addRule(1, cells.exchange.getId());
							else if(hideExchange && cells.name!=null)
								params.addRule(5, cells.name.getId());
							cells.symbol.setLayoutParams(params);
						}
						setStyledText(cells.exchange, ValueFormatter.getMarketLabel(location, true), StyleKind.Exchange,location, false);
					}
					break;
				case 491:
					// Sell orders pass -1 and all other sides +1 as the styling value; futures and
					// warrant rows show no buy/sell text.
					double sign = order.side == OrderSide.Sell ? -1d : 1d;
					displayText = futures || warrant ? "" : ValueFormatter.getSideLabel(order.side, true);
					setStyledText(cells.bs, displayText, StyleKind.BuySellCap,sign, false);
					break;
				case 494:
				case 495:
					// Both status fields share this case; the chosen status is rendered in a
					// posted task given the row and the order, not inline.
					OrderStatus status = (field == QuoteField.StatusDetail) ? order.statusDetail : order.status;
					UiUtils.post(new androidx.emoji2.text.n_2(this,status,order,10));
					break;
				case 515:
					setCellText(cells.executed, ValueFormatter.formatByType(FormatType.FormatQty, order.executedQuantity, Integer.MIN_VALUE));
					break;
				case 525:
					displayText = ValueFormatter.formatField(FormatType.FormatSymbol, order.stockCode);
					setCellText(cells.symbol, displayText);
					break;
				case 526:
					String typeCode = order.orderType;
					// Ordinary orders take the code lookup, which is replaced by the settings
					// translation when the language is not English or the lookup is empty; futures
					// and warrant orders use the type label. Anything still empty falls back to
					// the LBL_OT_LO string.
					if (!futures&&!warrant) {
						displayText = ValueFormatter.getOrderTypeCode(typeCode, Short.MIN_VALUE);
						if(RowHolder.appConfig.language!= Language.English || StringUtils.isEmpty(displayText))
							displayText = settings.translate(RowHolder.appConfig.language, typeCode);
					}else {
						displayText = ValueFormatter.getOrderTypeLabel(typeCode);
					}
					if(StringUtils.isEmpty(displayText)) {
						displayText = UiUtils.getString(StringRes.LBL_OT_LO);
					}
					setCellText(cells.orderType,displayText);
					break;
				case 532:
					// Futures and warrant quantities carry a sign when non-empty: a sell whose
					// quantity formats as 10 shows -10 and a buy shows +10, while ordinary rows
					// show plain 10.
					boolean negate = order.side == OrderSide.Sell;
					String quantity = ValueFormatter.formatByType(FormatType.FormatQty, order.quantity, Integer.MIN_VALUE);
					String text = String.format(Locale.US,"%s%s",((futures || warrant) && !StringUtils.isEmpty(quantity))
							? (negate ? "-" : "+") : "",quantity);
					setCellText(cells.qty,text);
					break;
				default:
					return;
			}
		}
	}

	/**
	 * Picks the name text in priority order: the item's localized name, then the order's localized
	 * name, then the settings name looked up by futures, warrant or stock code, else an empty
	 * string. The settings lookup needs an item, so an order alone can only supply its own name.
	 */
	public void updateNameLabel(){

		String stockName = null;
		String fullName = null;
		Language source = Language.English;
		Language target = RowHolder.appConfig.language;
		if(item!=null) {
			stockName = item.nameInfo.localizedName(target,source);
			if(futures)
				fullName = settings.getFuturesName(target,item.code);
			else if(warrant)
				fullName = settings.getWarrantName(target,item.code);
			else
				fullName = settings.getStockName(item.code,target,false);
		}
		if(order!=null && StringUtils.isEmpty(stockName))
			stockName = order.names.localizedName(target,source);
		if(!StringUtils.isEmpty(stockName))
			fullName = stockName;
		else if(fullName == null)
			fullName = "";
		setCellText(cells.name,fullName);
	}

	@Override
	public void onDataUpdated(DataSource data, QuoteField field) {

		super.onDataUpdated(data,field);
		if (data instanceof QuoteData2) {
			QuoteData2 d = (QuoteData2)data;
			if((field != QuoteField.None) && (d!=null) && (field.ordinal()==192))
				updateNameLabel();
		}
		else if (data instanceof Order) {
			Order o = (Order)data;
			updateCell(field, o);
		}
	}

	@Override
	public void onLanguageChanged(Language language) {

		// Only these five cells are redrawn, and each call does nothing while no order is bound.
		updateCell(QuoteField.BSType, this.order);
		updateCell(QuoteField.Price, this.order);
		updateCell(QuoteField.Status, this.order);
		updateCell(QuoteField.LongName, this.order);
		updateCell(QuoteField.OrderType, this.order);
	}

	@Override
	public void applyFontScale(float fontScale) {

		// Every value cell uses the small size in compact layout and the medium size otherwise;
		// the exchange tag is always extra-extra-small.
		float smallFont = UiUtils.getDimen(DimenRes.fontsize_small);
		float mediumFont = UiUtils.getDimen(DimenRes.fontsize_medium);
		View currentView = cells.status;
		if (currentView!=null)
			ViewUtils.setTextSize((TextView)currentView, compactLayout ? smallFont : mediumFont, true);
		currentView = cells.executed;
		if (currentView!=null)
			ViewUtils.setTextSize((TextView)currentView, compactLayout ? smallFont : mediumFont, true);
		currentView = cells.bs;
		if (currentView!=null)
			ViewUtils.setTextSize((TextView)currentView, compactLayout ? smallFont : mediumFont, true);
		currentView = cells.qty;
		if (currentView!=null)
			ViewUtils.setTextSize((TextView)currentView, compactLayout ? smallFont : mediumFont, true);
		currentView = cells.price;
		if (currentView!=null)
			ViewUtils.setTextSize((TextView)currentView, compactLayout ? smallFont : mediumFont, true);
		currentView = cells.orderType;
		if (currentView!=null)
			ViewUtils.setTextSize((TextView)currentView, compactLayout ? smallFont : mediumFont, true);
		if(cells.exchange!=null) {
			float xxsmallFont = UiUtils.getDimen(DimenRes.fontsize_xx_small);
			ViewUtils.setTextSize(cells.exchange, xxsmallFont, true);
		}
		if(cells.name!=null)
			ViewUtils.setTextSize(cells.name, compactLayout ? smallFont : mediumFont, true);
		if(cells.symbol!=null)
			ViewUtils.setTextSize(cells.symbol, compactLayout ? smallFont : mediumFont, true);
	}
}
