/*
 * Shows the account's order history as a one-section table. The table reads its rows from
 * filteredOrders through the SectionSource callbacks, and it offers side and status pickers, a
 * symbol search and a date window. On session start the fragment listens to the client data store
 * and to settings, then copies order ids from the store into allOrders. applyFilterAndSort narrows
 * allOrders with a SearchFilter built from the symbol and account id, sorts the result into
 * filteredOrders and posts a view update. reloadOrders sends a refresh query for the account,
 * symbol and date window, and onOrderUpdated ends the refresh and shows when the query was
 * answered. Search text arrives as a String message and is either applied at once or held in
 * pendingSearch until the next session start.
 */
package app.orders.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import data.ClientDataStore;

import g2.ColumnTask;
import data.DataSource;
import app.popup.Dialog2;

import app.model.QuoteData2;

import j2.OrderComparator;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import l3.ProductType;

import message.AccountMessage;
import message.Event;

import lang.Language;

import n1.SearchFilter;

import event.AccountEvent;

import o2.Order;

import orders.RefreshOrderRequest;

import p4.DatePicker;
import p4.MessageListener;

import types.OrderLocation;
import types.OrderSide;
import types.QuoteField;
import types.ScreenId;
import types.QuoteAction;
import model.PlanInfo;
import types.SortOrder;
import types.StatusFilter;
import types.Theme;

import app.format.FormatType;
import app.format.RequestBuilder;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

import base.BaseFragment;

import table.RowHolder;
import table.SectionSource;

/**
 * <p>The historical trade information screen.</p>
 */
public class TradeHistoryFragment extends BaseFragment implements MessageListener, ProductType, SectionSource {

	public static final int DEFAULT_FLAG = 0;

	/**
	 * References to the views looked up in onCreateView; every use checks for null, since a layout
	 * may not contain each view.
	 */
	public final TradeHistoryViews views = new TradeHistoryViews();
	/**
	 * Options for the side selector, in display order; updateSideLabels builds one label per entry
	 * and onSelectionChanged maps a selector index back to this list.
	 */
	public final ArrayList sideFilters = new ArrayList();
	/**
	 * Options for the status selector, index-aligned with the labels built by updateStatusLabels
	 * in the same way.
	 */
	public final ArrayList statusFilters = new ArrayList();
	/**
	 * Every order id string read from the data store for the account; callers lock on this list
	 * while changing or reading it.
	 */
	public final ArrayList allOrders = new ArrayList();
	/**
	 * The ids that passed the search filter, sorted; a table row index is a position in this list.
	 */
	public final ArrayList filteredOrders = new ArrayList();
	/**
	 * Final, so every sort passes Descending to OrderComparator.
	 */
	public final SortOrder sortOrder = SortOrder.Descending;

	public OrderSide sideFilter = OrderSide.All;
	public StatusFilter statusFilter = StatusFilter.All;
	/**
	 * Both dates are final and are only changed in place through copyDate and addDays, so fromDate
	 * is the later end of the window and toDate the earlier one.
	 */
	public final Date fromDate = StringUtils.newDate();
	public final Date toDate = StringUtils.newDate();
	/**
	 * Created once, in onViewCreated, and kept if the view is rebuilt.
	 */
	public DatePicker datePicker = null;

	/**
	 * Constructs a new trade history fragment object.
	 */
	public TradeHistoryFragment() {
		super();

		// Starts from the current application time moved back one day, then sets fromDate to that
		// day and toDate to seven days before it; if the current time is on the 10th, fromDate is
		// the 9th and toDate the 2nd.
		Date today = StringUtils.newDate();
		StringUtils.copyDate(today, StringUtils.translate(appConfig.currentTime()), false);
		StringUtils.addDays(-1, today);
		StringUtils.copyDate(fromDate, today, false);
		StringUtils.copyDate(toDate, today, false);
		StringUtils.addDays(-7, toDate);

		// Identifies this screen as the historical order book.
		screenId = ScreenId.HistOrderbook;

		OrderSide sd = sideFilter;
		// Cleared first so the list holds exactly All, Buy and Sell, with All at index 0 as the
		// default side.
		synchronized (sideFilters){
			if (sideFilters.size() > 0) sideFilters.clear();
			sideFilters.add(sd);
			sideFilters.add(OrderSide.Buy);
			sideFilters.add(OrderSide.Sell);
		}
		initStatusFilters();
	}

	/**
	 * Offers only All and Completed, with All at index 0; setStatusFilter falls back to that first
	 * entry.
	 */
	public final void initStatusFilters() {
		synchronized (statusFilters) {
			if (statusFilters.size() > 0) statusFilters.clear();
			statusFilters.add(StatusFilter.All);
			statusFilters.add(StatusFilter.Completed);
		}
	}

	@Override
	public final void setRefreshing(boolean value) {
		super.setRefreshing(value);
		UiUtils.post(new ColumnTask(this, value, 29));
	}

	@Override
	public final void onLocaleChanged(Language language) {
		refreshLabels();

		TextView cap = views.buySellCaption;
		if (cap != null) cap.setText(UiUtils.getString(StringRes.LBL_BUYSELL_DIR));
		cap = views.statusCaption;
		if (cap != null) cap.setText(UiUtils.getString(StringRes.LBL_STATUS));

		updateSideLabels();
		updateStatusLabels();
		updateSymbolLabels();
		final int method = 1;
		UiUtils.post(new ViewUpdateTask(this, method));
	}

	@Override
	public final void applyTextSizes(float labelSize) {

		float smallSize = UiUtils.getDimension(DimenRes.fontsize_small);
		float mediumSize = UiUtils.getDimension(DimenRes.fontsize_medium);
		float largeSize = UiUtils.getDimension(DimenRes.fontsize_large);

		TextView lbl = views.titleLabel;
		if (lbl != null) ViewUtils.setTextSize (lbl, mxLayout ? UiUtils.getDimension(DimenRes.fontsize_x_large) : largeSize, true);

		float defaultSize;
		lbl = views.fromValue;
		defaultSize = mxLayout ? smallSize : mediumSize;
		if(lbl != null) ViewUtils.setTextSize(lbl, defaultSize, true);
		lbl = views.fromCaption;
		defaultSize = mxLayout ? smallSize : mediumSize;
		if(lbl != null) ViewUtils.setTextSize(lbl, defaultSize, true);

		lbl = views.toValue;
		defaultSize = mxLayout ? smallSize : mediumSize;
		if(lbl != null) ViewUtils.setTextSize(lbl, defaultSize, true);
		lbl = views.toCaption;
		defaultSize = mxLayout ? smallSize : mediumSize;
		if(lbl != null) ViewUtils.setTextSize(lbl, defaultSize, true);

		lbl = views.selectMenuLabel;
		defaultSize = mxLayout ? smallSize : mediumSize;
		if(lbl != null) ViewUtils.setTextSize(lbl, defaultSize, true);
		lbl = views.selectDateLabel;
		defaultSize = mxLayout ? smallSize : mediumSize;
		if(lbl != null) ViewUtils.setTextSize(lbl, defaultSize, true);

		lbl = views.buySellCaption;
		if (lbl != null) ViewUtils.setTextSize (lbl, smallSize, true);
		lbl = views.statusCaption;
		if (lbl != null) ViewUtils.setTextSize (lbl, smallSize, true);

		Button btn = views.resetButton;
		if(btn != null) ViewUtils.setTextSize(btn, largeSize, true);
		btn = views.confirmButton;
		if(btn != null) ViewUtils.setTextSize(btn, largeSize, true);

		UCTextSelectView sel = views.sideSelect;
		if (sel != null) sel.updateTextSize();
		sel = views.statusSelect;
		if (sel != null) sel.updateTextSize();

	}

	@Override
	public final void applyTheme(Theme theme){
		super.applyTheme(theme);
		Button resetBtn = views.resetButton;
		if(resetBtn != null){
			StringUtils.setBackground(resetBtn, UiUtils.screen.scale(1), UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF));
			StringUtils.setStroke(views.resetButton, UiUtils.getColor(ColorRes.BGCOLOR_PANEL_H), 2);
		}
		Button confirmBtn = views.confirmButton;
		if(confirmBtn != null){
			StringUtils.setStroke(confirmBtn, UiUtils.getColor(ColorRes.BGCOLOR_BID_N), 1);
			StringUtils.setStroke(views.confirmButton, UiUtils.getColor(ColorRes.BGCOLOR_BID_D), 2);
			StringUtils.setStroke(views.confirmButton, UiUtils.getColor(ColorRes.BGCOLOR_BID_D), 3);
		}
		RelativeLayout pickMenuBtn = views.selectMenuButton;
		if(pickMenuBtn != null){
			StringUtils.setStroke(pickMenuBtn, 0, 1);
			StringUtils.setStroke(views.selectMenuButton, UiUtils.getColor(ColorRes.BGCOLOR_PANEL_H), 2);
		}
		RelativeLayout pickDateBtn = views.selectDateButton;
		if(pickDateBtn != null){
			StringUtils.setStroke(pickDateBtn, 0, 1);
			StringUtils.setStroke(views.selectDateButton, UiUtils.getColor(ColorRes.BGCOLOR_PANEL_H), 2);
		}
		TextView buySell = views.buySellCaption;
		if (buySell != null) buySell.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB));
		TextView status = views.statusCaption;
		if (status != null) status.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL_SUB));

		UiUtils.post(new ViewUpdateTask(this, 1));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(mxLayout ? LayoutRes.mx_equity_tradehistory_view_ctrl: LayoutRes.equity_tradehistory_view_ctrl, container, false);
		rootHolder.container = (ViewGroup)v;

		views.backButton = (CustImageButton) v.findViewById(ViewIds.btnBack);
		views.searchButton =(CustImageButton) v.findViewById(ViewIds.btnSearch);
		views.fromCaption = (TextView)v.findViewById(ViewIds.lblCap_From);
		views.fromValue = (TextView)v.findViewById(ViewIds.lblVal_From);
		views.toCaption = (TextView)v.findViewById(ViewIds.lblCap_To);
		views.toValue = (TextView)v.findViewById(ViewIds.lblVal_To);
		views.symbolLabel = (TextView)v.findViewById(ViewIds.lbl_Symbol);
		views.exchangeLabel = (TextView)v.findViewById(ViewIds.lbl_Exchg);
		views.nameLabel = (TextView)v.findViewById(ViewIds.lbl_Name);
		views.titleLabel = (TextView)v.findViewById(ViewIds.lbl_Title);
		views.lastQueryLabel = (TextView)v.findViewById(ViewIds.lblVal_LastQueryTime);
		views.buySellCaption = (TextView)v.findViewById(ViewIds.lblCap_BuySell);
		views.statusCaption = (TextView)v.findViewById(ViewIds.lblCap_Status);
		views.selectMenuLabel = (TextView)v.findViewById(ViewIds.lbl_SelectMenu);
		views.selectDateLabel = (TextView)v.findViewById(ViewIds.lbl_SelectDate);
		views.resetButton = (Button)v.findViewById(ViewIds.btnReset);
		views.confirmButton = (Button)v.findViewById(ViewIds.btnConfirm);
		views.statusSelect = (UCTextSelectView)v.findViewById(ViewIds.viewStatusSelect);
		views.sideSelect = (UCTextSelectView)v.findViewById(ViewIds.viewBuySellSelect);
		views.panel = (RelativeLayout)v.findViewById(ViewIds.viewPanel);
		views.refreshLayout = (SwipeRefreshLayout) v.findViewById(ViewIds.viewDragRefresh);
		views.table = (UITableView)v.findViewById(ViewIds.viewTable);
		views.selectMenuButton = (RelativeLayout)v.findViewById(ViewIds.btnSelectMenu);
		views.selectDateButton = (RelativeLayout)v.findViewById(ViewIds.btnSelectDate);

		return v;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The panel is detached from the root because it becomes the popup's content below, and an
		// Android view can have only one parent.
		RelativeLayout panel = views.panel;
		if (panel != null) {
			ViewGroup v = rootHolder.container;
			v.removeView(panel);
		}
		View control = views.selectMenuButton;
		// Each control gets a FilterClickListener with its own index, and that index tells the
		// listener which control was clicked.
		if (control != null) control.setOnClickListener(new FilterClickListener(this, 0));
		control = views.selectDateButton;
		if (control != null) control.setOnClickListener(new FilterClickListener(this, 1));
		control = views.resetButton;
		if (control != null) control.setOnClickListener(new FilterClickListener(this, 2));
		control = views.confirmButton;
		if (control != null) control.setOnClickListener(new FilterClickListener(this, 3));
		control = views.backButton;
		if (control != null) control.setOnClickListener(new FilterClickListener(this, 4));
		control = views.searchButton;
		if (control != null) control.setOnClickListener(new FilterClickListener(this, 5));

		UITableView table = views.table;
		if (table != null) {
			// The table pulls its section and row data from this fragment and drives the
			// swipe-to-refresh layout.
			table.sections = this;
			table.setRefreshLayout(views.refreshLayout);
		}

		// Created only when absent; as its listener, this fragment receives onDateRangeChanged.
		if (datePicker == null) {
			datePicker = new DatePicker(this.context);
			datePicker.listener = this;
		}
		// Built only when absent; onDestroyView clears the field, so a new view gets a popup
		// anchored to its own menu button and holding its own panel.
		if (views.popup == null) {
			Dialog2 popup = new Dialog2(context);
			views.popup = popup;
			popup.setAnimation(0, 250);
			views.popup.setAnchor(views.selectMenuButton, UiUtils.drawableOf(Boolean.FALSE));
			views.popup.setContentView(views.panel);
		}
		UCTextSelectView statusSelect = views.statusSelect;
		if (statusSelect != null) {
			// Both selectors use select mode 1 and report changes to onSelectionChanged.
			statusSelect.selectMode = 1;
			statusSelect.listener = this;
		}
		UCTextSelectView sideSelect = views.sideSelect;
		if (sideSelect != null) {
			sideSelect.selectMode = 1;
			sideSelect.listener = this;
		}

		// The button width is scaled from 100 with mxLayout and from 5 otherwise.
		int offset = mxLayout ? 100 : 5;
		int wid = UiUtils.screen.scale(offset);
		if (views.resetButton != null) StringUtils.setButtonSize(views.resetButton, wid);
		if (views.confirmButton != null) StringUtils.setButtonSize(views.confirmButton, wid);

		// Rebuilds the selector and date labels, then re-applies the current filters so the new
		// selectors show them.
		updateStatusLabels();
		updateSideLabels();
		updateDateLabels();
		setStatusFilter(statusFilter);
		setSideFilter(sideFilter);
		// lastQuery is always null here, so the label shows "--" until onOrderUpdated writes the
		// time of a reply.
		Date lastQuery = null;
		String dateText = StringUtils.isNull(lastQuery) ? "--" : ValueFormatter.formatDateTime(FormatType.DateWithTimeNoSec, lastQuery);
		setLabel(views.lastQueryLabel, dateText);
	}

	@Override
	public final void onStartSession() {
		super.onStartSession();

		accountId = settings.clientId;

		applySearchText(StringUtils.isEmpty(pendingSearch) ? null : pendingSearch);
		pendingSearch = null;

		QuoteField field = QuoteField.Orders;
		ClientDataStore store = dataStore;
		store.addListener(this, field);
		settings.addListener(this, QuoteField.CurrClientID);
		reloadFromSession(field, store);
		reloadOrders();
	}

	/**
	 * Does nothing for QuoteField.None or a null store, and reloads only for the field whose
	 * ordinal is 161. In that case it replaces allOrders with the store's current ids and then
	 * refilters. It locks allOrders before the store's list.
	 */
	public final void reloadFromSession(QuoteField field, ClientDataStore store) {

		if (field == QuoteField.None || store == null) return;
		if (field.ordinal() == 161) {
			synchronized (allOrders) {
				allOrders.clear();
				ArrayList orders = dataStore.getOrderIds(false, false);
				synchronized (orders) {
					if (orders.size() > 0) allOrders.addAll(orders);
				}
			}
			applyFilterAndSort();
		}
	}

	@Override
	public final void onDataChanged(DataSource source, QuoteField field) {
		super.onDataChanged(source, field);
		if (source instanceof ClientDataStore) reloadFromSession(field, (ClientDataStore) source);
	}

	@Override
	public final void onStopCompat() {
		super.onStopCompat();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Marks the screen as suspended once it is paused.
		suspended = true;
	}

	@Override
	public final void onSuspend() {
		suspended = true;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		dismissPopup();

		dataStore.removeListener(this);
		settings.removeListener(this, QuoteField.CurrClientID);
		Dialog2 dialog2 = views.popup;
		if (dialog2 != null) {
			views.popup = null;
		}
	}

	@Override
	public final void onAttachCompat() {
		super.onAttachCompat();
	}

	@Override
	public final void onPauseCompat() {
		super.onPauseCompat();
	}

	@Override
	public final int getItemCount(int section) {
		return filteredOrders.size();
	}

	@Override
	public final RowHolder createRowHolder(UITableView table, RecyclerView parent) {
		RowHolder holder = null;
		View v = null;

		int res = mxLayout ? LayoutRes.mx_equity_tradehistory_row_ctrl : LayoutRes.equity_tradehistory_row_ctrl;
		v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
		holder = new OrderRowHolder(v);

		holder.highlightable = false;
		return holder;
	}

	@Override
	public final int getSectionCount() {
		return 1;
	}

	@Override
	public final RowHolder createHeaderHolder(UITableView table, ViewGroup parent) {
		int res = mxLayout ? LayoutRes.mx_equity_tradehistory_header_ctrl : LayoutRes.equity_tradehistory_header_ctrl;
		View v = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
		HeaderRowHolder header = new HeaderRowHolder(v);
		return header;
	}

	@Override
	public final void bindRow(UITableView table, RowHolder viewHolder, int section, int index) {
		OrderRowHolder holder = (viewHolder instanceof OrderRowHolder) ? ((OrderRowHolder)viewHolder) : null;
		String orderId = null;
		if (index < filteredOrders.size()) {
			orderId = (String) filteredOrders.get(index);
		}
		Order order = dataStore.getOrder(orderId, true, false, false);
		if (holder != null) {
			int OrdWidth = UiUtils.toPx(75);
			ViewUtils.setWidth(holder.firstColumn, OrdWidth);
			holder.setOrder(order);
		}
	}

	@Override
	public final void onRowRecycled(RowHolder viewHolder) {
	}

	@Override
	public final void unbindRow(RowHolder viewHolder) {
		OrderRowHolder holder = (viewHolder instanceof OrderRowHolder) ? ((OrderRowHolder)viewHolder) : null;
		if (holder != null)   holder.setOrder(null);
	}

	@Override
	public final void onTableScrolled(int dX, int dY) {
	}

	@Override
	public final void onDataRefreshed() {
	}

	@Override
	public final void onHeaderBound(UITableView table, RowHolder viewHolder, int section) {
		HeaderRowHolder holder = (viewHolder instanceof HeaderRowHolder) ? ((HeaderRowHolder)viewHolder) : null;
		if (holder != null) holder.onLocaleChanged(appConfig.language);
	}

	@Override
	public final void onLoadComplete() {
	}

	@Override
	public final void onLoadFinished(boolean success) {
		UITableView table = views.table;
		if (table != null) table.postLayoutUpdate(false);
	}

	@Override
	public final void setTableRefreshAllowed(boolean allowed) {
		UITableView table = views.table;
		if (table != null) table.refreshAllowed = allowed;
	}

	@Override
	public final void onRowTapped(UITableView table, int index) {
		int row = UITableView.getIndexPath(table, index).row;
		if (row < 0 || row >= filteredOrders.size()) return;
		PlanInfo info = new PlanInfo(ScreenId.OrderDetails);
		info.payload = dataStore.getOrder((String) filteredOrders.get(row), false, false, false);
		openScreen(QuoteAction.EquityOrderDetail, info);
	}

	@Override
	public final void onRowRangeChanged(UITableView table, int first, int last) {
	}

	/**
	 * Returns early when the text matches the current symbol; null becomes "", which shows all
	 * stocks. Otherwise it refilters, updates the symbol labels and requests new data for that
	 * code.
	 */
	public final void applySearchText(String txt) {
		if (UiUtils.isSameText(symbol, txt)) return;

		symbol = txt != null ? txt : "";

		applyFilterAndSort();
		updateSymbolLabels();
		reloadOrders();
	}

	/**
	 * Filters while holding the allOrders lock and copies the result into filteredOrders; if the
	 * filter returns null, every id is copied. The list is then sorted in sortOrder with
	 * OrderComparator, and an update is posted to redraw the table.
	 */
	public final void applyFilterAndSort() {
		SortOrder ord = sortOrder;
		String refCode = symbol;
		String orderId = accountId;
		ArrayList orders = null;
		synchronized (allOrders) {
			orders = UiUtils.filter(allOrders, new SearchFilter(this, refCode, orderId));
		}
		synchronized (filteredOrders) {
			if (filteredOrders.size() > 0) filteredOrders.clear();
			filteredOrders.addAll((orders == null) ? allOrders : orders);
		}

		ord = sortOrder;
		ArrayList data = filteredOrders;

		if (data.size() > 0)  Collections.sort (data, new OrderComparator(this, ord, 1));
		final int method = 0;
		UiUtils.post(new ViewUpdateTask(this, method));
	}

	@Override
	public final void onMessage(Object message) {
		// The search that sends it is an overlay: the screen stays started under it, so the code applies now.
		handleMessage(message, true);
		return;
	}

	@Override
	public final void handleMessage(Object message, boolean immediate) {

		String barCode = (message instanceof String) ? (String)message : null;
		if (barCode != null) {
			if (immediate) applySearchText(barCode);
			else pendingSearch = barCode;
			return;
		}
	}

	@Override
	public final void onOrderUpdated(Event event) {
		AccountMessage message = (AccountMessage) event;
		if (UiUtils.isSameAccount(message.clientId, accountId) && message.messageType.ordinal() == 7) {
			Date date = message.date;
			String dateText = StringUtils.isNull(date) ? "--" : ValueFormatter.formatDateTime(FormatType.DateWithTimeNoSec, date);
			setLabel(views.lastQueryLabel, dateText);
			setRefreshing(false);
		}
	}

	@Override
	public final void onDateRangeChanged(DatePicker picker, Date date) {
		resetPaging();
		StringUtils.copyDate(fromDate, date, false);
		Date today = toDate;
		StringUtils.copyDate(today, date, false);
		StringUtils.addDays(-7, today);

		applyFilterAndSort();
		updateDateLabels();
		reloadOrders();
	}

	@Override
	public final void reloadOrders() {
		if (loading) return;
		setRefreshing(true);
		if (StringUtils.isEmpty(accountId)) {
			setRefreshing (false);
			return;
		}

		sideFilter.ordinal();

		RefreshOrderRequest req = new RefreshOrderRequest();
		req.clientId = accountId;
		req.stockCode = UiUtils.normalizeCode(symbol, 2);
		req.queryType = settings.historyQueryType;
		req.beginDate = toDate;
		req.endDate = fromDate;
		sendRequest (RequestBuilder.buildRefreshOrderQuery(req), new AccountEvent(accountId));
	}

	@Override
	public final void onSelectionChanged(UCTextSelectView view, int index) {
		if (view == views.statusSelect) {
			setStatusFilter(index < statusFilters.size() ? (StatusFilter)statusFilters.get(index) : StatusFilter.All);
		}
		else if (view == views.sideSelect) {
			setSideFilter(index < sideFilters.size() ? (OrderSide)sideFilters.get(index) : OrderSide.All);
		}
	}

	/**
	 * A value not in statusFilters is replaced by the first entry, All. The posted position is the
	 * lookup result, so it is -1 in that case.
	 */
	public final void setStatusFilter(StatusFilter statusFt) {
		int pos = statusFilters.indexOf(statusFt);
		statusFt = pos != -1 ? statusFt : (StatusFilter)StringUtils.first(statusFilters);
		statusFilter = statusFt;
		UiUtils.post(new SelectionTask(this, pos, 0));
	}

	/**
	 * Works like setStatusFilter: an unknown side becomes All, and the raw position, -1 when not
	 * found, is posted for the side selector.
	 */
	public final void setSideFilter(OrderSide side) {
		int pos = sideFilters.indexOf(side);
		side = pos != -1 ? side : (OrderSide)StringUtils.first(sideFilters);
		sideFilter = side;
		UiUtils.post(new SelectionTask(this, pos, 1));
	}

	/**
	 * Builds one label per status option from its ordinal. An ordinal outside 0 to 9 gets an empty
	 * label, so the label list stays the same length as statusFilters.
	 */
	public final void updateStatusLabels() {
		ArrayList<String> items = new ArrayList<String>();
		for (StatusFilter status : (ArrayList<StatusFilter>) statusFilters) {
			String item;
			int orderStatus_resId;
			switch (status.ordinal()) {
				case 0:
					orderStatus_resId = StringRes.LBL_ALL;
					break;
				case 1:
					orderStatus_resId = StringRes.LBL_STATUS_PFILLED;
					break;
				case 2:
					orderStatus_resId = StringRes.LBL_STATUS_QUEUED;
					break;
				case 3:
					orderStatus_resId = StringRes.LBL_STATUS_COMPLETED;
					break;
				case 4:
					orderStatus_resId = StringRes.LBL_STATUS_REJECTED;
					break;
				case 5:
					orderStatus_resId = StringRes.LBL_STATUS_PROCESS;
					break;
				case 6:
					orderStatus_resId = StringRes.LBL_STATUS_EXPIRED;
					break;
				case 7:
					orderStatus_resId = StringRes.LBL_STATUS_PAPPROVAL;
					break;
				case 8:
					orderStatus_resId = StringRes.LBL_STATUS_CANCELLED;
					break;
				case 9:
					orderStatus_resId = StringRes.LBL_STATUS_NEW_ORDER;
					break;
				default:
					orderStatus_resId = Integer.MIN_VALUE;
					break;
			}
			item = (orderStatus_resId != Integer.MIN_VALUE) ? UiUtils.getString(orderStatus_resId) : "";
			items.add(item);
		}
		UiUtils.post(new SelectionsTask(this, items, 0));
	}

	/**
	 * Builds one short side label per entry in sideFilters, then posts them to the side selector.
	 */
	public final void updateSideLabels() {
		ArrayList<String> items = new ArrayList<String>();
		String side;
		for (OrderSide filter : (ArrayList<OrderSide>) sideFilters) {
			side = ValueFormatter.getSideLabel(filter ,false);
			items.add(side);
		}
		UiUtils.post(new SelectionsTask(this, items, 1));
	}

	/**
	 * The local strings shadow the date fields. The "from" label shows the earlier toDate and the
	 * "to" label the later fromDate, so with the default window the "from" label reads the 2nd and
	 * the "to" label the 9th.
	 */
	public final void updateDateLabels() {
		Date date = toDate;
		String toDate = StringUtils.isNull(date) ? "--" : ValueFormatter.formatDateTime(FormatType.Date, date);
		date = fromDate;
		String fromDate = StringUtils.isNull(date) ? "--" : ValueFormatter.formatDateTime(FormatType.Date, date);

		setLabel(views.fromValue, toDate);
		setLabel(views.toValue, fromDate);
	}

	/**
	 * With no code the name reads "all stocks". Otherwise the name comes from the first filtered
	 * order's instrument, or failing that from the settings quote for the code, with English as
	 * the fallback language; the market label is styled by the market derived from the code.
	 */
	public final void updateSymbolLabels() {
		String code = symbol;

		String name = StringUtils.isEmpty(code) ? UiUtils.getString(StringRes.LBL_ALL_STOCK) : "";
		String c = ValueFormatter.formatField(FormatType.FormatSymbol, code);
		OrderLocation mkt = UiUtils.marketOf(code);
		if (StringUtils.isEmpty(name) && filteredOrders.size() > 0) {
			String id = (String) StringUtils.first(filteredOrders);
			Order order = dataStore.getOrder(id, false, false, false);
			name = (order != null) ? order.instrument.getLocalizedName(appConfig.language, Language.English) : "";
		}
		if (StringUtils.isEmpty(name)) {
			QuoteData2 q = settings.findQuote(code);
			if (q != null) name = q.instrument.getLocalizedName(appConfig.language, Language.English);
		}
		setLabel(views.nameLabel, name);
		setLabel(views.symbolLabel, c);

		applyStyledLabel(views.exchangeLabel, ValueFormatter.getMarketLabel(mkt, false), StyleKind.Exchange, mkt);
	}

	/**
	 * Dismisses only a popup that exists and is showing.
	 */
	public final void dismissPopup() {
		if (views.popup != null && views.popup.isShowing()) views.popup.dismiss();
	}

}
