/*
 * Renders one order as a list row by pairing an order source with a stock quote source. The
 * constructor fixes which fields each source is subscribed for, bindView records each cell's view
 * in viewHolder and attaches button listeners, and setSources swaps the subscriptions. Pushed
 * changes reach onFieldChanged, which routes them to bindOrderField or bindStockField; refresh
 * sends every subscribed field through the same binders. The binders read the view references that
 * bindView stored, some of them rebind dependent fields, and button and status updates are posted
 * to the UI thread through UiUtils.runOnUi.
 */
package app.order.ui2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ui.resources.ColorRes;
import ui.resources.DrawableIds;
import ui.resources.StringRes;
import util.StringUtils;
import g2.BrokerListener;
import data.DataSource;
import h0.StatusTask;
import app.model.QuoteData2;
import app.orders.history.TradeHistoryViews;
import lang.Language;
import o2.Order;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import model.Market;
import types.QuoteField;
import types.OrderLocation;
import types.OrderStatus;
import types.Theme;
import s1.LoadTask;
import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.chart.ui.StockNameView;
import listview.BaseListView;
import listview.CellContext;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * List row view for a single order. Binds order and quote fields to the row's
 * child views and wires the row's action buttons.
 */
public final class OrderRowView extends BaseListView implements BrokerListener {

	/** The order whose fields are being rendered. */
	public Order orderData = null;
	/** The stock quote paired with this row. */
	public QuoteData2 stockData = null;
	/** Whether this row is checked for a multi-select action. */
	public boolean checked = false;
	/** Fields to subscribe to on the order data source. */
	public final ArrayList orderColumns = new ArrayList();
	/** Fields to subscribe to on the stock data source. */
	public final ArrayList stockColumns = new ArrayList();
	/** Child view references for selective binding. */
	public final TradeHistoryViews viewHolder = new TradeHistoryViews();

	/**
	 * Creates a row view with pre-built column subscription lists.
	 * Uses a compact single-line row in screen mode 3.
	 */
	public OrderRowView(Activity activity, ViewGroup parent) {
		super(activity, parent);
		if (config.screenMode == 3){
			itemHeight = 40;
			itemLines = 1;
		}
		// order-related fields
		orderColumns.clear();
		orderColumns.add(QuoteField.SMF);
		orderColumns.add(QuoteField.StockCode);
		orderColumns.add(QuoteField.Price);
		orderColumns.add(QuoteField.Qty);
		orderColumns.add(QuoteField.FlagAvgPrice);
		orderColumns.add(QuoteField.AvgPrice);
		orderColumns.add(QuoteField.ExecQty);
		orderColumns.add(config.market == Market.HK ? QuoteField.Status : QuoteField.StatusDetail);
		orderColumns.add(QuoteField.OrderType);
		orderColumns.add(QuoteField.Origin);
		orderColumns.add(QuoteField.IsAllowAmendOrCancel);
		orderColumns.add(QuoteField.CancelledQty);
		orderColumns.add(QuoteField.ExecutedPrice);
		orderColumns.add(QuoteField.Outstanding);
		orderColumns.add(QuoteField.InputTime);
		orderColumns.add(QuoteField.LastInstrTime);
		orderColumns.add(QuoteField.SysOrderID);
		orderColumns.add(QuoteField.OriginalQty);
		// stock-related fields
		stockColumns.clear();
		// The stock source supplies only these fields; the name, the market label and the index
		// icon in bindStockField come from them.
		stockColumns.add(QuoteField.IndexType);
		stockColumns.add(QuoteField.LongName);
		stockColumns.add(QuoteField.Exchange);
	}
	/**
	 * Binds a {@link CellContext} to this row: stores per-field view references
	 * for later updates and wires click listeners for the check, amend, cancel,
	 * retype, and detail buttons.
	 */
	@Override
	public final View bindView(int position, CellContext c) {
		// The base class builds the cell view, and the switch below only records it, or replaces
		// it for the stock column. Each path returns the view the list should display.
		View view = super.bindView(position, c);
		final Activity activity = this.activity;
		// cases are ordinals of the cell's QuoteField
		switch (c.field.ordinal()) {
		// Each case keeps the cell's view in its viewHolder slot, so later field updates can write
		// to it directly instead of searching the row.
		case 190: viewHolder.priceView = (TextView) view; return view;
		case 191: viewHolder.execPriceView = (TextView) view; return view;
		case 192: viewHolder.nameView = (TextView) view; return view;
		case 209: viewHolder.exchangeView = (TextView) view; return view;
		case 237: viewHolder.avgPriceView = (TextView) view; return view;
		case 374: viewHolder.indexIconView = (ImageView) view; return view;
		case 488: viewHolder.orderIdView = (TextView) view; return view;
		// Both status ordinals share one view, so whichever status field the market subscribes to
		// is shown in statusView.
		case 494:
		case 495:
			viewHolder.statusView = (TextView) view;
			return view;
		case 498: viewHolder.originalQtyView = (TextView) view; return view;
		// The two time cells may wrap to two lines and are cut with an ellipsis at the end when
		// longer.
		case 500:
			viewHolder.inputTimeView = (TextView) view;
			viewHolder.inputTimeView.setMaxLines(2);
			viewHolder.inputTimeView.setSingleLine(false);
			viewHolder.inputTimeView.setEllipsize(TextUtils.TruncateAt.END);
			return view;
		case 502: viewHolder.buySellView = (TextView) view; return view;
		case 509: viewHolder.cancelledQtyView = (TextView) view; return view;
		case 511: viewHolder.outstandingView = (TextView) view; return view;
		case 515: viewHolder.execQtyView = (TextView) view; return view;
		case 519:
			viewHolder.lastTimeView = (TextView) view;
			viewHolder.lastTimeView.setMaxLines(2);
			viewHolder.lastTimeView.setSingleLine(false);
			viewHolder.lastTimeView.setEllipsize(TextUtils.TruncateAt.END);
			return view;
		case 525:
			// For view type 8 the base view is discarded and a new StockNameView is returned
			// instead, so the list shows a different view than super created. The binders check
			// stockNameView first and fall back to the plain code and name views otherwise.
			if (c.viewType == 8) {
				view = viewHolder.stockNameView = new StockNameView(activity);
				return view;
			}
			viewHolder.stockCodeView = (TextView) view;
			return view;
		case 526: viewHolder.orderTypeView = (TextView) view; return view;
		case 528: viewHolder.originView = (TextView) view; return view;
		case 532: viewHolder.qtyView = (TextView) view; return view;
		case 571:
			viewHolder.detailButton = (ImageButton)view;
			if (viewHolder.detailButton != null) {
				((ImageButton)viewHolder.detailButton).setImageResource(DrawableIds.btn_ob_detail);
				// The index passed to RowButtonClickListener picks the action: 0 for detail, 1 for
				// amend, 2 for cancel, 3 for retype.
				viewHolder.detailButton.setOnClickListener(new RowButtonClickListener(this, 0));
			}
			return view;
		case 572:
			viewHolder.amendButton = (ImageButton)view;
			if (viewHolder.amendButton != null) {
				((ImageButton)viewHolder.amendButton).setImageResource(DrawableIds.btn_ob_amend);
				viewHolder.amendButton.setOnClickListener(new RowButtonClickListener(this, 1));
			}
			return view;
		case 573:
			viewHolder.cancelButton = (ImageButton)view;
			if (viewHolder.cancelButton != null) {
				((ImageButton)viewHolder.cancelButton).setImageResource(DrawableIds.btn_ob_cancel);
				viewHolder.cancelButton.setOnClickListener(new RowButtonClickListener(this, 2));
			}
			return view;
		case 574:
			viewHolder.retypeButton = (ImageButton)view;
			if (viewHolder.retypeButton != null) {
				((ImageButton)viewHolder.retypeButton).setImageResource(UiUtils.getDrawable(ColorRes.DRAW_BTN_OB_RETYPE));
				viewHolder.retypeButton.setOnClickListener(new RowButtonClickListener(this, 3));
			}
			return view;
		case 576:
			viewHolder.checkButton = (ImageButton)view;
			((ImageButton)viewHolder.checkButton).setImageResource(UiUtils.getDrawable(ColorRes.DRAW_BTN_UNCHECKED));
			viewHolder.checkButton.setScaleX(0.6f);
			viewHolder.checkButton.setScaleY(0.6f);
			viewHolder.checkButton.setOnClickListener(new PositionClickListener(position, 0, this));
			return view;
		}
		return view;
	}
	@Override
	public final void finalize() throws Throwable {
		// Detaches from both sources without refreshing the views.
		setSources(null, null, false);
		super.finalize();
	}
	/**
	 * Replaces the order and quote data sources for this row, unsubscribing old ones.
	 */
	public final void setSources(Order orderData, QuoteData2 stockData, boolean needRefresh) {
		// An old source is always unsubscribed first, so passing the current order again
		// unsubscribes and then resubscribes it, and passing null simply detaches.
		if (this.orderData != null){
			this.orderData.unsubscribe(this);
			this.orderData = null;
		}
		if (orderData != null) {
			this.orderData = orderData;
			orderData.subscribe(this, orderColumns);
		}
		if (this.stockData != null){
			this.stockData.unsubscribe(this);
			this.stockData = null;
		}
		if (stockData != null){
			this.stockData = stockData;
			stockData.subscribe(this, stockColumns);
		}
		// Without a refresh the views keep their previous values until the next push arrives.
		if (needRefresh) refresh();
	}
	@Override
	public final void refresh() {
		// empty placeholders are used for binding when no source is set
		Order order = orderData == null ? new Order(null) : orderData;

		// updating stays false while each source's fields are bound and is set back to true once
		// the loop ends, first for the order fields and then for the stock fields.
		updating = false;
		for (Iterator<?> iter = orderColumns.iterator(); iter.hasNext(); ) {
			bindOrderField((QuoteField) iter.next(), order);
		}
		updating = true;

		QuoteData2 stock = stockData == null ? new QuoteData2("") : stockData;
		updating = false;
		for (Iterator<?> iter = stockColumns.iterator(); iter.hasNext(); ) {
			bindStockField((QuoteField) iter.next(), stock);
		}
		updating = true;
	}
	/**
	 * Binds a single order field to its view using data from the order object.
	 */
	public final void bindOrderField(QuoteField field, Order order) {
		// A null order is possible here because bindStockField passes orderData directly; such
		// calls are ignored.
		if (order == null || field == QuoteField.None) return;

		final boolean isVNMarket = config.market == Market.VN;
		final boolean isHKMarket = config.market == Market.HK;
		final boolean isValidOrder = OrderbookView.isOpen(order);
		final StyleKind defaultStyle = StyleKind.StyleDefCap;
		// Open orders use the value style; every other order is drawn in the default caption
		// style.
		StyleKind style = isValidOrder ? StyleKind.StyleVal : defaultStyle;
		String s;
		short avgFlag = 0;
		final Activity activity = this.activity;
		// cases are ordinals of QuoteField
		switch (field.ordinal()) {
		// Price text: on HK, a NaN price stays empty, 0.0 shows the market-price label and
		// anything else is formatted. Elsewhere a non-blank order type shows its code for the
		// stock's exchange, which stays empty until stockData is set, and only a blank order type
		// shows the formatted price.
		case 190:
			s = "";
			if (isHKMarket) {
				if (!Double.isNaN(order.price)) {
					final double lastPrice = order.price;
					if (lastPrice == 0.0) // 0 = market price
						s = UiUtils.getString(StringRes.LBL_MARKET_PRICE);
					else
						s = ValueFormatter.formatByType(FormatType.TablePrice, Double.valueOf(lastPrice), Integer.MIN_VALUE);
				}
			} else if (!UiUtils.isBlank(order.orderType)) {
				if (stockData != null) {
					s = ValueFormatter.getOrderTypeCode(order.orderType, stockData.exchangeId);
				}
			} else {
				s = ValueFormatter.formatByType(FormatType.TablePrice, order.price, Integer.MIN_VALUE);
			}
			applyText(viewHolder.priceView, s, style);
			return;
		case 191:
			s = ValueFormatter.formatByType(FormatType.FormatExecPrice, order.executedPrice, Integer.MIN_VALUE);
			applyText(viewHolder.execPriceView, s, style);
			return;
		case 237:
		case 424:
			s = ValueFormatter.formatByType(FormatType.TablePrice, order.avgPrice, Integer.MIN_VALUE);
			// The average-price flag applies only to orders with a blank order type. A non-zero
			// flag switches the style to FlagAvgPrice and is also passed on to applyPriceText.
			if (UiUtils.isBlank(order.orderType)) {
				avgFlag = order.avgPriceFlag;
			}
			applyPriceText(viewHolder.avgPriceView, s, avgFlag != 0 ? StyleKind.FlagAvgPrice : style, avgFlag, false);
			return;
		case 488:
			applyText(viewHolder.orderIdView, order.orderRef, style);
			return;
		case 494:
		case 495: // Status / StatusDetail
			OrderStatus status = order.status;
			if (field == QuoteField.StatusDetail) status = order.statusDetail;
			s = ValueFormatter.getOrderStatusLabel(status);
			applyPlainText(viewHolder.statusView, s);
			// The status colour is applied in a task posted to the UI thread, which receives the
			// resolved status and the order.
			UiUtils.runOnUi(new StatusTask(this, status, order, 23), activity);
			return;
		case 498:
			s = ValueFormatter.formatByType(FormatType.FormatQty, order.originalQty, Integer.MIN_VALUE);
			applyText(viewHolder.originalQtyView, s, style);
			return;
		case 500:
			s = ValueFormatter.formatDateTime(FormatType.InputTime, order.inputTime);
			applyText(viewHolder.inputTimeView, s, style);
			return;
		case 502:
			// The side is shown either as a text label or as an icon on labels.changeLabel.
			// Afterwards the status is rebound: StatusDetail on VN markets, Status on all others.
			if (sideVisible) {
				s = ValueFormatter.getSideLabel(order.side, true);
				applyPriceText(viewHolder.buySellView, s, StyleKind.BuySell, order.side, false);
			} else {
				applyIcon(labels.changeLabel, StyleKind.BuySell, order.side);
			}
			bindOrderField(isVNMarket ? QuoteField.StatusDetail : QuoteField.Status, order);
			return;
		case 508:
			// Posts button state 2 with the open flag, then rebinds the buttons, code, origin,
			// price and quantities. The stock name rebinding does nothing while stockData is null.
			UiUtils.runOnUi(new RefreshTask(this, isValidOrder, 2), activity);
			bindOrderField(QuoteField.BtnCheck, order);
			bindOrderField(QuoteField.BtnAmend, order);
			bindOrderField(QuoteField.StockCode, order);
			bindOrderField(QuoteField.Origin, order);
			bindOrderField(QuoteField.Price, order);
			bindOrderField(QuoteField.ExecQty, order);
			bindOrderField(QuoteField.Qty, order);
			bindStockField(QuoteField.LongName, stockData);
			return;
		case 509:
			s = ValueFormatter.formatByType(FormatType.FormatQty, order.cancelledQty, Integer.MIN_VALUE);
			applyText(viewHolder.cancelledQtyView, s, style);
			return;
		case 511:
			s = ValueFormatter.formatByType(FormatType.FormatQty, order.outstanding, Integer.MIN_VALUE);
			applyText(viewHolder.outstandingView, s, style);
			return;
		case 515:
			s = ValueFormatter.formatByType(FormatType.FormatQty, order.executedQuantity, Integer.MIN_VALUE);
			applyText(viewHolder.execQtyView, s, style);
			return;
		case 519:
			s = ValueFormatter.formatDateTime(FormatType.InputTime, order.lastInstrTime);
			applyText(viewHolder.lastTimeView, s, style);
			return;
		case 525:
			StockNameView stockNameView = (StockNameView) viewHolder.stockNameView;
			applyText(stockNameView != null ? stockNameView.labels.codeLabel : viewHolder.stockCodeView, order.stockCode, isVNMarket ? style : defaultStyle);
			return;
		case 526:
			// The amend button and the price are rebound first because both depend on the order
			// type. The type code and exchange name need the stock's exchange id and are skipped
			// without stockData.
			bindOrderField(QuoteField.BtnAmend, order);
			bindOrderField(QuoteField.Price, order);
			if (stockData != null) {
				s = ValueFormatter.getOrderTypeCode(order.orderType, stockData.exchangeId);
				applyText(viewHolder.orderTypeView, s, style);
				s = ValueFormatter.getExchangeName(stockData.exchangeId);
				applyText(viewHolder.exchangeView, s, style);
			}
			return;
		case 528:
			s = ValueFormatter.formatField(FormatType.Origin, order.origin);
			applyText(viewHolder.originView, s, style);
			return;
		case 532:
			s = ValueFormatter.formatByType(FormatType.FormatQty, order.qty, Integer.MIN_VALUE);
			applyText(viewHolder.qtyView, s, style);
			return;
		case 572:
			// amend is disabled for inactive orders, SSE/SZSE orders and order types 211 & 212
			OrderLocation orderLocation = order.location;
			String code = order.orderType;
			boolean enable = OrderbookView.isOpen(order) && orderLocation != OrderLocation.SSE && orderLocation != OrderLocation.SZSE
					&& code != null && !code.equals("212") && !code.equals("211");
			UiUtils.runOnUi(new RefreshTask(this, enable, 3), activity);
			return;
		case 576:
			// The check button is enabled only for open orders.
			UiUtils.runOnUi(new RefreshTask(this, isValidOrder, 0), activity);
			return;
		}
	}

	/**
	 * Forwards a pushed field change to the binder for its source type.
	 */
	@Override
	public final void onFieldChanged(DataSource source, QuoteField field) {
		// Changes from any other kind of source are ignored.
		if (source instanceof Order) {
			bindOrderField(field, (Order) source);
		} else if (source instanceof QuoteData2) {
			bindStockField(field, (QuoteData2) source);
		}
	}

	/**
	 * Binds a single stock field from QuoteData2 to the stock name view, exchange view,
	 * and index icon view.
	 */
	public final void bindStockField(QuoteField field, QuoteData2 stock) {
		if (stock == null || field == QuoteField.None) return;
		final String code = stock.symbol;
		UiUtils.trimCode(code);
		// The market location comes from the quote's symbol and decides the market label shown
		// beside the name.
		OrderLocation location = UiUtils.resolveLocation(code);
		StyleKind style = StyleKind.StyleDefCap;
		Order order = this.orderData;
		// The style follows this row's order, not the quote, so name and market text turn to the
		// value style only while the order is open.
		if (order != null && OrderbookView.isOpen(order)) style = StyleKind.StyleVal;

		String s;
		// cases are ordinals of QuoteField
		switch (field.ordinal()) {
		case 192:
			// Mode is 4 when the location has no market label and 0 when it has one; it is passed
			// to the load task posted below.
			final int mode = StringUtils.isEmpty(ValueFormatter.getMarketLabel(location, false)) ? 4 : 0;
			StockNameView stockNameView = (StockNameView) viewHolder.stockNameView;
			s = stock.nameInfo.getName(config.language, Language.English);
			applyText(stockNameView != null ? stockNameView.labels.nameLabel : viewHolder.nameView, s, style);
			stockNameView = (StockNameView) viewHolder.stockNameView;
			s = ValueFormatter.getMarketLabel(location, false);
			applyText(stockNameView != null ? stockNameView.labels.changeLabel : viewHolder.exchangeView, s, style);
			UiUtils.runOnUi(new LoadTask(mode, 16, this), activity);
			return;
		case 209:
			// An exchange change rebinds the order type, because the type code and exchange name
			// are derived from stockData.exchangeId.
			bindOrderField(QuoteField.OrderType, orderData);
			return;
		case 374:
			applyIcon(viewHolder.indexIconView, StyleKind.IndexType, stock.indexType);
			return;
		}
	}
	@Override
	public final void onPush(Language language) {
		// A language push rebinds every field so labels and names are redrawn in the new language.
		refresh();
	}
	/**
	 * Re-applies the themed icons and borders of the row, then rebinds all fields.
	 */
	@Override
	public final void updateState(Theme theme) {
		super.updateState(theme);

		if (viewHolder.checkButton != null)
			((ImageButton)viewHolder.checkButton).setImageResource(UiUtils.getDrawable(checked ? ColorRes.DRAW_BTN_CHECKED : ColorRes.DRAW_BTN_UNCHECKED));
		if (viewHolder.retypeButton != null) {
			((ImageButton)viewHolder.retypeButton).setImageResource(UiUtils.getDrawable(ColorRes.DRAW_BTN_OB_RETYPE));
		}
		if (viewHolder.stockNameView != null) {
			((StockNameView)viewHolder.stockNameView).labels.changeLabel.setBackgroundResource(UiUtils.getDrawable(ColorRes.DRAW_BORDER_VAL));
		}

		// Rebinding runs last so the field values are redrawn after the base class and the icons
		// above have applied the theme.
		refresh();
	}
}
