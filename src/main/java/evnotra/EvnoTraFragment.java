/*
 * Lists the current client's rights subscriptions in a table, together with quotes for their
 * stocks, and turns row clicks into quote screens, detail popups or a subscription ticket.
 * loadSubscriptions copies entries from the client data store into subscriptions. refreshTable
 * then narrows them to the current client in filteredSubscriptions, sorts them by the table's sort
 * state, and hands them with quote objects to the adapter. quoteCache keeps one quote object per
 * stock code between refreshes. Listeners on the data store, the settings, the client info and
 * each entry drive reloads. clearDataContext removes all of these listeners and, when quotes are
 * active, empties the table.
 */
package evnotra;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.i1_2;
import androidx.fragment.app.j1_2;

import app.format.RequestBuilder;
import app.format.UiUtils;
import app.model.QuoteData2;
import adapters.StockTableAdapter;
import app.ui3.RecordComparator;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import data.ClientDataStore;
import settings.SettingsProvider;

import listeners.ClickHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import message.AccountMessage;
import message.Event;

import lang.Language;

import event.AccountEvent;
import model.PlanInfo;
import navigation.TicketEvent;

import account.ClientInfo;
import app.data.RightsEntry;

import popup.PopupAnchor;

import types.MarketType;
import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import types.SortOrder;
import types.Theme;

import s1.LoadTask;

import data.DataSource;

import base.BaseFragment;
import fragment.QuoteListener;

import protocol.FieldKey;
import protocol.G2Record;
import protocol.RecordType;
import protocol.ActionKind;
import protocol.G2RecordList;
import protocol.ResponseMessage;

import table.DialogHolder;
import table.TableListener;

public class EvnoTraFragment extends BaseFragment implements TableListener, QuoteListener {
	
	//===============================================================
	// Variables
	//===============================================================
	
	public static final DialogHolder rightSubColumns = new DialogHolder();
	/**
	 * Compact column set used for view modes 5, 6 and 8: the entitlement id sits between a detail
	 * button and an execute button.
	 */
	public static final DialogHolder detailColumns = new DialogHolder();
	
	public final j1_2 buttonRef;
	
	/**
	 * Client info whose IsAllowRightSub changes this fragment listens to; clearOnStop replaces it
	 * with the current client's info.
	 */
	public ClientInfo allowInfo;
	
	/**
	 * Every entry loaded from the data store for the current client; this fragment is registered
	 * on each one as its IsValid listener.
	 */
	public final ArrayList subscriptions;
	/**
	 * Rows actually shown: entries that have a stock code, a non-zero exchange and the current
	 * client id, in sort order. Row indexes reported by the table are indexes into this list.
	 */
	public final ArrayList filteredSubscriptions;
	/**
	 * Maps a stock code to its quote object, so refreshes reuse one quote per code instead of
	 * fetching it again.
	 */
	public final HashMap quoteCache;
	
	public StockTableAdapter tableAdapter;
	public TableBaseView tableView;
	public View footerView;
	
	public TextView titleView;
	
	//===============================================================
	// Constructor
	//===============================================================
	
	public EvnoTraFragment() {
		super();
		
		buttonRef = new j1_2((i1_2) null);
		
		subscriptions = new ArrayList();
		filteredSubscriptions = new ArrayList();
		quoteCache = new HashMap();
		
		screenId = ScreenId.EvnoTra;
		
		//Set list columns
		rightSubColumns.reset();
		// Both column sets are static, and every constructor call resets and refills them, so all
		// instances share the same definitions.
		rightSubColumns.columnCount = 11;
		rightSubColumns.keyColumn = 2;
		rightSubColumns.fixedColumns = 11;
		
		// The eleven widths add up to 810 units, and the column flags are true only for the two
		// date columns.
		rightSubColumns.setColumnWidths(70, 70, 75, 40, 135, 50, 60, 80, 80, 75, 75);
		rightSubColumns.setColumnFlags(true, true, false, false, false, false, false, false, false, false, false);
		rightSubColumns.setColumnFields(QuoteField.DateFrom, QuoteField.DateTo, QuoteField.EntID, QuoteField.BtnExec
				, QuoteField.Description, QuoteField.Exchange, QuoteField.StockCode, QuoteField.Rate, QuoteField.Price, QuoteField.ExercisedQty, QuoteField.ExercisableQty);
		rightSubColumns.setCellTypes(3, 3, 3, 12, 3, 3, 3, 3, 3, 3, 3);
		
		rightSubColumns.setHeaders(StringRes.LBL_FROM, StringRes.LBL_TO, StringRes.LBL_ENTITLEMENT_ID_S, "",
				StringRes.LBL_DESCRIPTION, StringRes.LBL_MARKET, StringRes.LBL_STOCK
				, StringRes.LBL_SUB_RATE, StringRes.LBL_SUB_PRICE, StringRes.LBL_EXERCISED_QTY, StringRes.LBL_EXERCISABLE_QTY);
		
		rightSubColumns.setGravities(1, 1, 3, 1, 3, 3, 3, 5, 5, 5, 5);
		
		//Set compact list columns
		detailColumns.reset();
		detailColumns.columnCount = 6;
		detailColumns.keyColumn = 2;
		detailColumns.fixedColumns = 6;
		
		// The six compact widths add up to 360 units.
		detailColumns.setColumnWidths(35, 75, 35, 50, 80, 85);
		detailColumns.setColumnFlags(false, false, false, false, false, false);
		detailColumns.setColumnFields(QuoteField.BtnDetail, QuoteField.EntID, QuoteField.BtnExec
				, QuoteField.StockCode, QuoteField.Rate, QuoteField.ExercisableQty);
		detailColumns.setCellTypes(12, 3, 12, 3, 3, 3);
		
		detailColumns.setHeaders("", StringRes.LBL_ENTITLEMENT_ID_S, "",
				StringRes.LBL_STOCK, StringRes.LBL_SUB_RATE, StringRes.LBL_EXERCISABLE_QTY);
		
		detailColumns.setGravities(1, 3, 1, 3, 3, 3);
	}
	
	//===============================================================
	// Notifications
	//===============================================================
	
	@Override
	public final void onInit() {}
	
	@Override
	public final void onDataChanged(QuoteAction action, PlanInfo data) {}
	
	@Override
	public final void onPrepareState() {}
	
	@Override
	public final void refreshOnStart() {
		loaded = true;
		
		if(tableView != null) {
			tableView.setLoading(true);
		}
			
		UiUtils.releaseView(viewMode);
		// Queues a load task with code 19, the same code that the query button's click handler
		// receives in onViewCreated.
		UiUtils.addTask(new LoadTask(0, 19, this), appContext);
		
		//Load current client
		SettingsProvider settings = this.settings;
		// clientId must be set before loadSubscriptions runs, because it looks up entries and
		// quotes by this id.
		clientId = settings.clientId;
		
		QuoteField field = QuoteField.EvnoTra;
		ClientDataStore dataStore = this.dataStore;
		// Registers for EvnoTra changes from the data store and for current-client changes from
		// the settings; clearDataContext removes both listeners.
		dataStore.addListener(this, field);
		settings.addListener(this, QuoteField.CurrClientID);

		loadSubscriptions(field, dataStore);
		
		ImageButton button = (ImageButton) buttonRef.g;
		// Skips loadData when a load has already started.
		if(!loadStarted) {
			loadData(true);
		}
	}
	
	@Override
	public final void clearOnStop() {
		if(!StringUtils.isEmpty(clientId)) {
			// Moves the IsAllowRightSub listener from the previous client info to the info of the
			// current client, which may be null.
			ClientInfo info = dataStore.getClientInfo(clientId, false);
			if(allowInfo != null) {
				allowInfo.removeListener(this, QuoteField.IsAllowRightSub);
			}
			allowInfo = info;
			if(info != null) {
				info.addListener(this, QuoteField.IsAllowRightSub);
			}
		}
		// Loading stays on only if a request is sent; with an empty client id the method falls
		// through and turns loading off again.
		setLoading(true);
		
		//Query right subscriptions of the current client
		if(!StringUtils.isEmpty(clientId)) {
			String id = clientId;
			SettingsProvider sharedSettings = RequestBuilder.settings;
			ResponseMessage request;
			if(StringUtils.isEmpty(id)) {
				request = null;
			}
			else {
				// Builds a QueryRightSub request whose single record group holds one record
				// carrying the client id.
				G2Record record = new G2Record();
				record.setField(FieldKey.CLIENT_ID, id);
				G2RecordList group = new G2RecordList(RecordType.DEFAULT);
				group.addRecord(record, false);
				request = new ResponseMessage(ActionKind.QueryRightSub);
				request.addGroup(group);
			}
			if(request != null) {
				// Returns with loading still on; onQueryResponse turns it off when one of its
				// handled reply types arrives.
				sendRequest(request, new AccountEvent(clientId));
				return;
			}
		}
		setLoading(false);
	}
	
	@Override
	public final void onSiblingChanged(BaseFragment title) {}
	
	@Override
	public final void clearDataContext(boolean cons) {
		super.clearDataContext(true);
		
		QuoteField field = QuoteField.EvnoTra;
		dataStore.removeListener(this, field);
		settings.removeListener(this, QuoteField.CurrClientID);
		if(allowInfo != null) {
			allowInfo.removeListener(this, QuoteField.IsAllowRightSub);
			allowInfo = null;
		}
		
		// Detaching each entry stops its IsValid updates from calling refreshTable after the
		// fragment has been cleared.
		for(Object obj : subscriptions) {
			RightsEntry info = (RightsEntry) obj;
			info.detachListener(this);
		}
		
		isRealtime();
		
		//Clear quote
		if(hasActiveQuotes()) {
			ArrayList quotes = getQuoteCodes();
			updateRows(quotes, 5);
			
			clearTable();
			
			//Clear adapter
			if(tableAdapter != null) {
				tableAdapter.setData(null, null);
			}
		}
		// An empty clientId makes rebuildFilteredList produce no rows and makes onQueryResponse
		// drop replies that arrive late.
		clientId = "";
		StringUtils.release(pendingRequest);
		
		if(tableView != null) {
			tableView.clearSelection();
		}
	}
	
	//===============================================================
	// Actions
	//===============================================================
	
	@Override
	public final void setSortState(QuoteField field, SortOrder order) {
		if(tableView == null) {
			return;
		}
		// A SortOrder.None request also clears the sort field. For example, (Price, None) stores
		// field None with order None, so refreshTable keeps the filter order.
		tableView.sortField = (order == SortOrder.None) ? QuoteField.None : field;
		tableView.sortOrder = order;
		refreshTable();
	}
	
	@Override
	public final void onQueryResponse(Event response) {
		AccountMessage msg = (AccountMessage) response;
		
		// Replies are dropped when either the message or the fragment has no client id, such as
		// after clearDataContext has emptied it.
		if(StringUtils.isEmpty(msg.clientId) || StringUtils.isEmpty(clientId)) return;
		switch(msg.type.ordinal()) {
		case 47:
		case 48:
		{
			if(msg.success) {
				showMessage(msg.errorMessage);
			}
			// Both handled types end the loading state whatever the outcome, and only the
			// successful ones show the message text.
			setLoading(false);
		}
			break;
		}
	}
	
	@Override
	public final void onRecycle() {}
	
	//===============================================================
	// Listener
	//===============================================================
	
	@Override
	public final void onItemAction(View view, int column, QuoteField field) {
		// Integer.MIN_VALUE and negative values are rejected before the value is used as an index
		// into filteredSubscriptions, whose size bounds the upper end.
		if(column == Integer.MIN_VALUE) return;
		if(column < 0) return;
		
		if(column < filteredSubscriptions.size() && field != QuoteField.None) {
			//Get subscription
			RightsEntry info = (RightsEntry) filteredSubscriptions.get(column);
			
			if(info != null) {
				MarketType market = MarketType.None;
				// One branch opens the details fragment as a 400 by 500 popup anchored to the
				// left, and only when deviceType is 3. The other branch navigates to the
				// RightSubTicket screen, carrying the entry in the ticket event.
				switch(field.ordinal()) {
				case 571:
				{
					if(appConfig.deviceType == 3) {
						EvnoTraDetailsFragment view_ = (EvnoTraDetailsFragment) appHost.fragmentFactory.create(ScreenId.EvnoTraDetails, market, false);
						view_.viewMode = 2;
						// The entry is set before showView, so the popup already holds its title
						// and data when it opens.
						view_.setSubscription(info);
						showView(400, 500, view, view_, PopupAnchor.Left, false);
					}
				}
					break;
				case 863:
				{
					ScreenId screen = ScreenId.RightSubTicket;
					
					TicketEvent evt = new TicketEvent(screen);
					evt.subscription = info;
					
					navigate(view, screen, null, null, evt);
				}
					break;
				}
			}
		}
	}
	
	@Override
	public final void applyStyle(Language style) {
		resetStyle();
		setTitleText(titleView, StringRes.TT_RIGHT_SUBSCRIPTION);
		
		if(tableView != null) {
			tableView.setLanguage(style);
		}
	}

	@Override
	public final void updateTableSize() {
		if(tableView != null && tableAdapter != null) {
			int width = tableView.getMeasuredWidth();
			int height = tableView.getMeasuredHeight();
			
			// Hands the measured table size to the adapter before the refresh; before the first
			// layout pass both values are 0.
			tableAdapter.setSize(width, height);
			tableView.refresh();
		}
	}
	
	@Override
	public final void onDetachedAll() {}
	
	@Override
	public final void applyTheme(Theme theme) {
		super.applyTheme(theme);
		BaseFragment.setTextColorRes(titleView, ColorRes.FGCOLOR_TEXT_TITLE);
		
		if(tableView != null) {
			tableView.setTheme(theme);
		}
		
		ImageButton button = (ImageButton) buttonRef.g;
		if(button != null) {
			button.setBackgroundResource(UiUtils.getDrawableId(ColorRes.DRAW_BTN_UDRLY));
		}
	}
	
	//===============================================================
	// Fragment methods
	//===============================================================
	
	@Override public final void onAttach(Context context) {
		super.onAttach(context);
	}
	
	@Override public final void m1(Bundle savedInstanceState) {
		super.m1(savedInstanceState);
	}
	
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.evnotra_view_ctrl, container, false);
		
		//Button
		ImageButton button = (ImageButton) view.findViewById(ViewIds.btn_Query_Icon);
		buttonRef.g = button;
		
		//Title
		titleView = (TextView) view.findViewById(ViewIds.tv_Title);
		
		//Init table
		tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
		if(tableView != null) {
			//Adapter
			tableView.listener = this;
			
			// The adapter needs tableView.layout.columnSet, so it is built only when the table
			// view exists. Otherwise tableAdapter stays null, and each later use checks for that.
			tableAdapter = new StockTableAdapter(appContext, tableView.layout.columnSet, 2);
			
			// View modes 5, 6 and 8 get the compact column set and every other mode gets the full
			// one. refreshTable makes the same choice again, so a mode change takes effect on the
			// next refresh.
			switch(viewMode) {
			case 5:
			case 6:
			case 8:
				tableAdapter.setColumns(detailColumns);
				break;
			default:
				tableAdapter.setColumns(rightSubColumns);
				break;
			}
			
			//Set adapter
			tableView.setAdapter(tableAdapter);
			tableView.setScrollable(true);
			
			//Footer
			footerView = inflater.inflate(LayoutRes.ws_snap_footer, tableView, false);
		}
		
		return view;
	}
	
	//===============================================================
	// Utilities
	//===============================================================
	
	public final void rebuildFilteredList() {
		filteredSubscriptions.clear();
		
		// With no entries or no current client, the list stays empty.
		if(subscriptions.size() <= 0 || StringUtils.isEmpty(clientId)) return;
		for(Object data : subscriptions) {
			RightsEntry info = (RightsEntry) data;
			
			// Skips entries with no stock code or an exchange of 0, and entries with no client id,
			// so only the current client's entries remain. Example: entries for clients A, A and
			// B, all with stocks, give two rows when the current client is A.
			if(StringUtils.isEmpty(info.stockCode) || info.exchange == 0) continue;
			
			String clientId_ = info.clientId;
			if(StringUtils.isEmpty(clientId_)) continue;
			
			if(clientId_.equals(clientId)) {
				filteredSubscriptions.add(info);
			}
		}
	}
	
	@Override public final void o1() {
		H = true;
	}
	
	public final void loadSubscriptions(QuoteField field, ClientDataStore dataStore) {
		if(dataStore != null && field != QuoteField.None) {
			// Only one field ordinal triggers a reload; any other field passes through with no
			// effect.
			switch(field.ordinal()) {
			case 860:
			{
				ArrayList subs = dataStore.getSubscriptions(clientId);
				if(subs == null) {
					subs = null;
				}
				if(subs == null) {
					subs = new ArrayList();
				}
				
				//Update subscriptions
				synchronized(subscriptions) {
					
					//Remove old data
					for(Object obj : subscriptions) {
						RightsEntry info = (RightsEntry) obj;
						info.detachListener(this);
					}
					subscriptions.clear();
					
					//Add new data
					for(Object obj : subs) {
						DataSource item = (RightsEntry) obj;
						
						subscriptions.add(item);
						item.addListener(this, QuoteField.IsValid);
					}
				}
				// Stock and quote codes are taken from getAllSubscriptions, not from the list that
				// was just loaded.
				ArrayList subs2 = this.dataStore.getAllSubscriptions(clientId);
				
				//Get stock codes
				ArrayList codes = extractCodes(subs2);
				ArrayList quoteCodes = extractIds(subs2);
				
				//Remove quotes
				removeQuoteRequests(quoteCodes);
				
				//Re-subscribe quotes
				if(codes.size() != 0) {
					subscribe(codes, false);
					for(Object obj : codes) {
						String code = (String) obj;
						
						// In realtime mode a new quote object for the code is cached; otherwise
						// the provider's quote for that code is cached.
						QuoteData2 quote = isRealtime() ? new QuoteData2(code) : quoteProvider.getQuote(code, true);
						
						//Save to cache
						quoteCache.put(code, quote);
					}
				}
				
				updateRows(quoteCodes, 5);
				subscribeQuotes(codes, 5);
				
				//Refresh table
				refreshTable();
				
			}
				break;
			}
		}
	}
	
	@Override public final void p1() {
		super.p1();
	}
	
	public final void removeQuoteRequests(ArrayList quotes) {
		// An empty list returns before anything is unsubscribed.
		if(quotes.size() == 0) return;
		
		//Unsubscribe quotes
		unsubscribe(quotes);
		
		//Release quotes
		synchronized(quoteCache) {
			for(Object obj : quotes) {
				String code = (String) obj;
				
				// Only codes mapped to a non-null quote are removed, so a code mapped to null
				// stays in the cache.
				if(quoteCache.containsKey(code) && (QuoteData2) quoteCache.get(code) != null) {
					//Remove from cache
					quoteCache.remove(code);
				}
			}
		}
	}
	
	@Override
	public final void onItemClick(View view, int row, int column) {
		if(column == Integer.MIN_VALUE) return;
		if(column < 0) return;
		
		// On deviceType 3 the row's stock code opens the quote screen through openScreen; on any
		// other device type it goes through UiUtils.openQuote.
		if(column < filteredSubscriptions.size()) {
			//Get subscription
			RightsEntry info = (RightsEntry) filteredSubscriptions.get(column);
			
			//Get stock code
			String code = info == null ? null : info.stockCode;
			
			//Show quote screen
			if(info != null) {
				if(appConfig.deviceType == 3) {
					ScreenId screen = ScreenId.Quote;
					openScreen(new PlanInfo(screen, code));
				}
				else {
					UiUtils.openQuote(code);
				}
			}
		}
	}
	
	@Override
	public final void onUnused() {}
	
	@Override public final void q1() {
		//Table
		if(tableView != null) {
			// Detaches the adapter from the table view before the flag is set.
			tableView.setAdapter(null);
		}
		
		H = true;
	}
	
	public final void refreshTable() {
		//Rebuild filtered list
		rebuildFilteredList();
		
		//Sort
		if(tableView != null) {
			RecordComparator sorter;
			QuoteField field = tableView.sortField;
			SortOrder order = tableView.sortOrder;
			
			if(order != SortOrder.None) {
				// Sorts with a comparator built from the table's sort field and order. With
				// SortOrder.None the list is rebuilt instead, which keeps data-store order.
				sorter = new RecordComparator(this, field, order, 9);
				
				Collections.sort(filteredSubscriptions, sorter);
			}
			else {
				rebuildFilteredList();
			}
		}
		
		//Now refresh
		if(tableAdapter != null) {
			if(tableView != null) {
				QuoteField field = tableView.sortField;
				// The adapter is given the same sort state as the table view.
				tableAdapter.sortOrder = tableView.sortOrder;
				tableAdapter.sortField = field;
			}
			
			switch(viewMode) {
			case 5:
			case 6:
			case 8:
				tableAdapter.setColumns(detailColumns);
				break;
			default:
				tableAdapter.setColumns(rightSubColumns);
				break;
			}
			
			//Collect quotes
			ArrayList codes = getQuoteCodes();
			ArrayList items = new ArrayList();
			
			synchronized(codes) {
				if(codes.size() > 0) {
					for(Object obj : codes) {
						String code = (String) obj;
						
						//Look for quote
						QuoteData2 quote = null;
						synchronized(quoteCache) {
							for(Object cachedObj : quoteCache.values()) {
								QuoteData2 cached = (QuoteData2) cachedObj;
								if(UiUtils.isSameCode(cached.code, code)) {
									quote = cached;
									break;
								}
							}
						}
						
						//Create object
						if(quote == null) {
							if(isRealtime()) {
								quote = new QuoteData2(code);
							}
							else {
								quote = quoteProvider.getQuote(code, true);
							}
						}
						
						items.add(quote);
					}
				}
			}
			
			// Rows and quotes are passed as two lists: items follows the order of getQuoteCodes,
			// not the row order of filteredSubscriptions.
			tableAdapter.setData(filteredSubscriptions, items);
		}
	}

	@Override public final void s1() {
		super.s1();
	}

	@Override public final void t1() {
		super.t1();
	}

	@Override public final void v1() {
		super.v1();
	}
	
	//===============================================================
	// Data notifications
	//===============================================================
	
	@Override
	public final void onDataUpdated(DataSource source, QuoteField field) {
		super.onDataUpdated(source, field);
		
		// Data store updates reload the entries, but only for the field that loadSubscriptions
		// acts on.
		if(source instanceof ClientDataStore) {
			ClientDataStore dataStore = (ClientDataStore) source;
			
			//Now update subscription data
			loadSubscriptions(field, dataStore);
		}
		else if(source instanceof SettingsProvider) {
			SettingsProvider settings = (SettingsProvider) source;
			
			switch(field.ordinal()) {
			case 9:
			{
				// The handled settings field replaces clientId and starts a load only when the id
				// changed from a non-null value. For example, A to B loads, while A to A does
				// nothing.
				String oldClientId = clientId;
				clientId = settings.clientId;
				
				if(oldClientId != null && !oldClientId.equals(clientId)) {
					ImageButton button = (ImageButton) buttonRef.g;
					if(!loadStarted) {
						loadData(true);
					}
				}
			}
				break;
			}
		}
		else if(source instanceof RightsEntry) {
			// An IsValid change on any entry filters and sorts the whole table again.
			if(field == QuoteField.IsValid) {
				refreshTable();
			}
		}
		else if(source instanceof ClientInfo) {
			ClientInfo info = (ClientInfo) source;
			QuoteField none = QuoteField.None;
		}
	}

	@Override public final void w1() {
		super.w1();
	}

	@Override public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ImageButton button = (ImageButton) buttonRef.g;
		if(button != null) {
			// The query button's click handler is given code 19 and this fragment.
			button.setOnClickListener(new ClickHandler(19, this));
		}
		
		// The footer count check adds the footer at most once to this table view.
		if(tableView != null && tableView.getFooterViewsCount() == 0) {
			tableView.addFooter(footerView);
		}
	}
	
	@Override
	public final void onQuotesCleared() {}
	
	@Override
	public final void onQuotesReset() {}
}
