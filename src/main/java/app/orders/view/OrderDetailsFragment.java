/*
 * Shows one order on a detail screen: header quote data (symbol, market, long name, index type),
 * the order's fields in a stock or a futures panel, and a table that switches between the order's
 * execution records and its instructions. The constructor sets the field lists and six column
 * models. n1 binds the views and must run before x1, which builds the two table adapters and picks
 * their models. setOrderData and setQuoteData register this fragment on the order and the quote,
 * and onDataChanged sends each changed field to updateOrderField or updateQueryField. Tab clicks
 * change displayMode and call requestDataIfReady, which asks the parent listener for the matching
 * rows.
 */
package app.orders.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import e4.ExpandTask;

import e5.OrderTableAdapter;

import util.StringUtils;

import config.AppConfig;

import data.DataSource;
import g2.ShadeItem;

import java.util.ArrayList;
import java.util.Locale;

import app.model.QuoteData2;

import text.NumberParser;

import m2.QuoteRequest;

import lang.Language;

import o2.Order;

import r2.DataMode;
import r2.FieldState;
import model.Market;
import types.OrderStatus;
import types.QuoteField;
import types.ScreenId;
import types.Theme;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import base.BaseFragment;

import table.DialogHolder;
import table.TableListener;

/**
 * The fragment is its own table's TableListener (set in x1), but every table callback below is
 * empty, so table events have no effect here.
 */
public class OrderDetailsFragment extends BaseFragment implements TableListener {
	public static final int STATE_DEFAULT 		= 0;

	/**
	 * The two values displayMode takes. requestDataIfReady returns without a request for any other
	 * value.
	 */
	private static final int DISPLAY_MODE_EXEC 	= 1;
	private static final int DISPLAY_MODE_INSTR = 2;

	
	/**
	 * Read once at construction from config.market. It flips the drawer's expand direction in
	 * setupExpandButton and applyTheme.
	 */
	public boolean isHkMarket;
	/**
	 * True when config.layoutType is 3, captured once. onLanguageChanged computes its own local
	 * value, which also counts screenVersion 6.
	 */
	public final boolean isCompact;
	
	/**
	 * Holds every view bound in n1. A field stays null when the inflated layout lacks its id,
	 * which is why later code null-checks these views.
	 */
	public final OrderViewHolder views		= new OrderViewHolder();
	/**
	 * Quote fields registered on the header quote in setQuoteData and replayed by
	 * updateAllQueryFields. A field missing here gets neither change callbacks nor an initial
	 * render.
	 */
	public final ArrayList<QuoteField> headerFields
											= new ArrayList<QuoteField>();
	/**
	 * Order fields registered on the current order and replayed in list order by
	 * updateAllOrderFields. A new field needs both an entry here and a case in updateOrderField to
	 * appear.
	 */
	public final ArrayList<QuoteField> orderFields 
											= new ArrayList<QuoteField>();

	/**
	 * Six column models. The portrait ones feed the exec table, and the landscape and compact ones
	 * feed the instr table. x1 picks one of each.
	 */
	public final DialogHolder stockPortraitModel	= new DialogHolder();
	public final DialogHolder	stockLandscapeModel	= new DialogHolder();
	public final DialogHolder	stockCompactModel	= new DialogHolder();
	public final DialogHolder futurePortraitModel						= new DialogHolder();
	public final DialogHolder	futureLandscapeModel	= new DialogHolder();
	public final DialogHolder futureCompactModel						= new DialogHolder();
	/**
	 * Row buffers handed to the adapters. Each refill clears and repopulates a list while holding
	 * a lock on that list.
	 */
	public final ArrayList execRows	= new ArrayList();
	public final ArrayList instrRows	= new ArrayList();

	/**
	 * Null until n1 finds the table view and x1 creates the adapters; each later use checks for
	 * null.
	 */
	public TableBaseView tableView 			= null;
	public OrderTableAdapter execAdapter		= null;
	public OrderTableAdapter instrAdapter		= null;

	/**
	 * The header quote registered through setQuoteData, which may be a clone of the object the
	 * caller passed.
	 */
	public QuoteData2 orderQuery				= null;
	/**
	 * The order being shown. It is set and released only through setOrderData, which keeps the
	 * listener registration in step with it.
	 */
	public Order orderData		= null;

	/**
	 * Selects the futures column models in x1 and the futures remaining-quantity view for
	 * Outstanding. It is set by setOrderData, and the callers shown always pass false.
	 */
	public boolean useCompactLayout		 	= false;
	
	/**
	 * Which table is showing. onTabClicked changes it, and x1 and refreshView force it back to
	 * exec. applyExecRows and the OrderInstrs case drop row updates for the table that is not
	 * showing.
	 */
	public int displayMode 					= DISPLAY_MODE_EXEC;

	public OrderDetailsFragment() {
		super();

		// Market and layout flags are read from config only here, so later config changes do not
		// reach them.
		isHkMarket = (config.market == Market.HK);
		isCompact = (config.layoutType == 3);
		
		screenId = ScreenId.OrderDetails;

		// order fields to request.
		orderFields.clear();
		// This list order is the render order in updateAllOrderFields. SMF and Validity each
		// re-run the Status case, so a full refresh writes the status text three times.
		orderFields.add(QuoteField.ORN);
		orderFields.add(QuoteField.StockCode);
		orderFields.add(QuoteField.SMF);
		orderFields.add(QuoteField.Price);
		orderFields.add(QuoteField.Qty);
		orderFields.add(QuoteField.AvgPrice);
		orderFields.add(QuoteField.Status);
		orderFields.add(QuoteField.OrderType);
		orderFields.add(QuoteField.Outstanding);
		orderFields.add(QuoteField.ExecQty);
		orderFields.add(QuoteField.Matches);
		orderFields.add(QuoteField.InputTime);
		orderFields.add(QuoteField.LastInstrTime);
		orderFields.add(QuoteField.Validity);
		orderFields.add(QuoteField.Comment);
		orderFields.add(QuoteField.Origin);	
		orderFields.add(QuoteField.OrderExecs);
		orderFields.add(QuoteField.OrderInstrs);
		orderFields.add(QuoteField.FlagAvgPrice);
		orderFields.add(QuoteField.OriginalQty);
		orderFields.add(QuoteField.CancelledQty);
		orderFields.add(QuoteField.ExecutedPrice);
		
		// stock quote fields to request.
		headerFields.clear();
		// Each header field drives one branch of updateQueryField.
		headerFields.add(QuoteField.Symbol);
		headerFields.add(QuoteField.IndexType);
		headerFields.add(QuoteField.LongName);
				
		// stock exec model.
		stockPortraitModel.reset();
		// Each setter takes one value per column, so its argument count must equal columnCount.
		// Here that is four columns, none frozen and all four visible. The widths add to
		// 75+95+110+95 = 375.
		stockPortraitModel.columnCount = 4;
		stockPortraitModel.frozenColumnCount = 0;
		stockPortraitModel.visibleColumnCount = 4;
		stockPortraitModel.setColumnWidths(75, 95, 110, 95);
		stockPortraitModel.setColumnFlags(false, false, false, false);
		stockPortraitModel.setColumnFields(QuoteField.Price,
							QuoteField.ExecQty,
							QuoteField.ExecAmt,
							QuoteField.ExecTime);
		stockPortraitModel.setHeaderAlignments(3, 3, 3, 3);
		stockPortraitModel.setColumnLabels(StringRes.LBL_EXEC_PRICE, StringRes.LBL_EXEC_QTY, StringRes.LBL_EXEC_AMOUNT, StringRes.LBL_EXEC_TIME);
		stockPortraitModel.setColumnAlignments(5, 5, 5, 1);
		
		// stock instr model.
		stockLandscapeModel.reset();
		// Seven instruction columns. The first (instruction type) is frozen so it stays in place
		// while the others scroll, and all seven are listed as visible.
		stockLandscapeModel.columnCount = 7;
		stockLandscapeModel.frozenColumnCount = 1;
		stockLandscapeModel.visibleColumnCount = 7;
		stockLandscapeModel.setColumnWidths(80, 100, 80, 100, 120, 110, 220);
		stockLandscapeModel.setColumnFlags(false, false, false, false, false, false, false);
		stockLandscapeModel.setColumnFields(	QuoteField.InstrType,
								QuoteField.Qty,
								QuoteField.Price,
								QuoteField.Origin,
								QuoteField.InputTime,
								QuoteField.RejectCode,
								QuoteField.Description);
		stockLandscapeModel.setHeaderAlignments(	3,
								3,
								3,
								3,
								3,
								3,
								3);
		stockLandscapeModel.setColumnLabels(	StringRes.LBL_INSTR,
								StringRes.LBL_TOTAL_QTY,
								StringRes.LBL_PRICE,
								StringRes.LBL_ORIGIN,
								StringRes.LBL_INPUT_TIME,
								StringRes.LBL_REJECT_CODE,
								StringRes.LBL_DESCRIPTION);
		stockLandscapeModel.setColumnAlignments(	1,
								5,
								5,
								1,
								1,
								3,
								3);	
		
		// stock compact instr model.
		stockCompactModel.reset();
		// Same seven fields and labels as the landscape model, but wider (900 in total against
		// 810) and with only five visible at once, for the compact layout.
		stockCompactModel.columnCount = 7;
		stockCompactModel.frozenColumnCount = 1;
		stockCompactModel.visibleColumnCount = 5;
		stockCompactModel.setColumnWidths(100, 110, 80, 100, 130, 140, 240);
		stockCompactModel.setColumnFlags(false, false, false, false, false, false, false);
		stockCompactModel.setColumnFields(	QuoteField.InstrType,
								QuoteField.Qty,
								QuoteField.Price,
								QuoteField.Origin,
								QuoteField.InputTime,
								QuoteField.RejectCode,
								QuoteField.Description);
		stockCompactModel.setHeaderAlignments(	3,
								3,
								3,
								3,
								3,
								3,
								3);
		stockCompactModel.setColumnLabels(	StringRes.LBL_INSTR,
								StringRes.LBL_TOTAL_QTY,
								StringRes.LBL_PRICE,
								StringRes.LBL_ORIGIN,
								StringRes.LBL_INPUT_TIME,
								StringRes.LBL_REJECT_CODE,
								StringRes.LBL_DESCRIPTION);
		stockCompactModel.setColumnAlignments(	1,
								5,
								5,
								1,
								1,
								3,
								3);
		
		// future exec model.
		futurePortraitModel.reset();
		// Five futures exec columns. Compared with the stock exec model, the amount column is
		// dropped and match-number and trader columns are added.
		futurePortraitModel.columnCount = 5;
		futurePortraitModel.frozenColumnCount = 0;
		futurePortraitModel.visibleColumnCount = 5;
		futurePortraitModel.setColumnWidths(100, 100, 120, 100, 90);
		futurePortraitModel.setColumnFlags(false, false, false, false, false);
		futurePortraitModel.setColumnFields(QuoteField.Price,
								QuoteField.ExecQty,
								QuoteField.ExecTime,
								QuoteField.MatchNum,
								QuoteField.VoidTradeUser);
		futurePortraitModel.setHeaderAlignments(3, 3, 3, 3, 3);
		futurePortraitModel.setColumnLabels(	StringRes.LBL_PRICE,	StringRes.LBL_QTY, StringRes.LBL_EXEC_TIME, StringRes.LBL_EXORD_ID, StringRes.LBL_TRADER_ID);
		futurePortraitModel.setColumnAlignments(	5,
								5,
								1,
								5,
								5);
		
		// future instr model.
		futureLandscapeModel.reset();
		// Nine futures instruction columns, one frozen and six visible, with widths adding to 940.
		// Description is labeled with the reject-reason string here, unlike in the stock models.
		futureLandscapeModel.columnCount = 9;
		futureLandscapeModel.frozenColumnCount = 1;
		futureLandscapeModel.visibleColumnCount = 6;
		futureLandscapeModel.setColumnWidths(75, 60, 65, 110, 80, 180, 80, 110, 180); 
		futureLandscapeModel.setColumnFlags(false, false, false, false, false, false, false, false, false);
		futureLandscapeModel.setColumnFields(	QuoteField.InstrType,
								QuoteField.Qty,
								QuoteField.Price,
								QuoteField.InputTime,
								QuoteField.RejectCode,
								QuoteField.Description, 
								QuoteField.Handler,
								QuoteField.SubmitTime,
								QuoteField.ActionRemark);
		futureLandscapeModel.setHeaderAlignments(	3,
								3,
								3,
								3,
								3,
								3,
								3,
								3,
								3);
		futureLandscapeModel.setColumnLabels(	StringRes.LBL_INSTR,
								StringRes.LBL_QTY,
								StringRes.LBL_PRICE,
								StringRes.LBL_INPUT_TIME,
								StringRes.LBL_REJECT_CODE,
								StringRes.LBL_REJECT_REASON,
								StringRes.LBL_HANDLER,
								StringRes.LBL_SUBMIT_TIME,
								StringRes.LBL_REMARK);
		futureLandscapeModel.setColumnAlignments(	1,
								5,
								5,
								1,
								3,
								3, 
								3, 
								1, 
								3 
								);

		// future compact instr model.
		futureCompactModel.reset();
		// Compact variant of the nine-column futures model: same fields and labels, wider columns
		// (1190 in total against 940) and five visible.
		futureCompactModel.columnCount = 9;
		futureCompactModel.frozenColumnCount = 1;
		futureCompactModel.visibleColumnCount = 5;
		futureCompactModel.setColumnWidths(110, 70, 75, 110, 90, 240, 130, 115, 250);
		futureCompactModel.setColumnFlags(false, false, false, false, false, false, false, false, false);
		futureCompactModel.setColumnFields(	QuoteField.InstrType,
								QuoteField.Qty,
								QuoteField.Price,
								QuoteField.InputTime,
								QuoteField.RejectCode,
								QuoteField.Description,
								QuoteField.Handler, 
								QuoteField.SubmitTime, 
								QuoteField.ActionRemark);
		futureCompactModel.setHeaderAlignments(	3,
								3,
								3,
								3,
								3,
								3,
								3,
								3,
								3);
		futureCompactModel.setColumnLabels(	StringRes.LBL_INSTR,
								StringRes.LBL_QTY,
								StringRes.LBL_PRICE,
								StringRes.LBL_INPUT_TIME,
								StringRes.LBL_REJECT_CODE,
								StringRes.LBL_REJECT_REASON,
								StringRes.LBL_HANDLER,
								StringRes.LBL_SUBMIT_TIME,
								StringRes.LBL_REMARK);
		futureCompactModel.setColumnAlignments(	1,
								5,
								5,
								1,
								3,
								3, 
								3, 
								1, 
								3 
								);
	}

	// Switches the table between the exec and instr lists.
	public static void onTabClicked(OrderDetailsFragment fragment, View view) {
		// Any view other than the two tab buttons counts as the exec tab. Example: with
		// displayMode 1, a click on instrButton gives mode 2, so the instr adapter is installed, a
		// ViewUpdateTask is posted and instruction data is requested. A second click on
		// instrButton finds the mode unchanged and does nothing.
		TextView button = (TextView) view;
		OrderViewHolder views = fragment.views;
		TextView execButton = views.execButton;
		int mode = DISPLAY_MODE_EXEC;
		if (button != execButton && button == views.instrButton) {
			mode = DISPLAY_MODE_INSTR;
		}
		if (mode != fragment.displayMode) {
			// displayMode is updated before the request so that rows arriving later through
			// updateOrderField pass its mode check.
			fragment.displayMode = mode;
			OrderTableAdapter adapter = mode != DISPLAY_MODE_INSTR ? fragment.execAdapter : fragment.instrAdapter;
			TableBaseView tableView = fragment.tableView;
			if (tableView != null) {
				tableView.setAdapter(adapter);
			}
			UiUtils.runOnUiThread(new ViewUpdateTask(0, fragment), fragment.context);
			int layoutType = fragment.config.layoutType;
			fragment.requestDataIfReady();
		}
	}

	@Override
	public void l1(Context context) {
		super.l1(context);
	}

	@Override
	public void m1(Bundle savedState) {
		super.m1(savedState);
	}

	@Override
	public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		// The compact layout is used for layoutType 3 or screenVersion 6. Both layouts are bound
		// through the same ids, and any id a layout lacks leaves its holder field null.
		final int resId = ((config.layoutType == 3) || screenVersion == 6) ?
							LayoutRes.orderdetails_compact_view_ctrl :
							LayoutRes.orderdetails_view_ctrl;
		final View view = inflater.inflate(resId, parent, false);
		views.stockPanel		= (RelativeLayout) view.findViewById(ViewIds.StockSV);				// Stock Specific View.
		views.futurePanel		= (RelativeLayout) view.findViewById(ViewIds.FutureSV);				// Future Specific View.
		views.ornCaption		= (TextView) view.findViewById(ViewIds.lblCap_ORN);					// ORN Caption.
		views.ornLabel		= (TextView) view.findViewById(ViewIds.lbl_ORN);					// ORN Brief Info.
		views.execButton	=  (TextView)view.findViewById(ViewIds.btn_Exec);
		views.instrButton	=  (TextView)view.findViewById(ViewIds.btn_Instr);
		views.symbolValue		= (TextView) view.findViewById(ViewIds.lblVal_Symbol);			// Symbol
		views.symbolNameValue		= (TextView) view.findViewById(ViewIds.lblVal_SymbolName);		// Symbol Name.
		views.orderTypeCaption		= (TextView) view.findViewById(ViewIds.lblCap_OrderType);
		views.orderTypeValue		= (TextView) view.findViewById(ViewIds.lblVal_OrderType);
		views.priceCaption		= (TextView) view.findViewById(ViewIds.lblCap_Price);
		views.priceValue		= (TextView) view.findViewById(ViewIds.lblVal_Price);
		views.qtyCaption		= (TextView) view.findViewById(ViewIds.lblCap_Qty);
		views.qtyValue		= (TextView) view.findViewById(ViewIds.lblVal_Qty);
		views.avgPriceCaption		= (TextView) view.findViewById(ViewIds.lblCap_AvgPrice);
		views.avgPriceValue		= (TextView) view.findViewById(ViewIds.lblVal_AvgPrice);
		views.originCaption		= (TextView) view.findViewById(ViewIds.lblCap_Origin);
		views.originValue		= (TextView) view.findViewById(ViewIds.lblVal_Origin);
		views.outstandingCaption		= (TextView) view.findViewById(ViewIds.lblCap_Outstanding);
		views.outstandingValue		= (TextView) view.findViewById(ViewIds.lblVal_Outstanding);
		views.executedCaption		= (TextView) view.findViewById(ViewIds.lblCap_Executed);
		views.executedValue		= (TextView) view.findViewById(ViewIds.lblVal_Executed);
		views.matchesCaption		= (TextView) view.findViewById(ViewIds.lblCap_Matches);
		views.matchesValue		= (TextView) view.findViewById(ViewIds.lblVal_Matches);
		views.inputTimeCaption		= (TextView) view.findViewById(ViewIds.lblCap_InputTime);
		views.inputTimeValue		= (TextView) view.findViewById(ViewIds.lblVal_InputTime);
		views.lastInstrTimeCaption		= (TextView) view.findViewById(ViewIds.lblCap_LastInstrTime);
		views.lastInstrTimeValue		= (TextView) view.findViewById(ViewIds.lblVal_LastInstrTime);
		views.commentsCaption		= (TextView) view.findViewById(ViewIds.lblCap_Comments);
		views.commentsValue		= (TextView) view.findViewById(ViewIds.lblVal_Comments);
		views.buySellValue		= (CustTextView) view.findViewById(ViewIds.lblVal_BuySell);
		views.statusValue		= (CustTextView) view.findViewById(ViewIds.lblVal_Status);
		views.marketValue		= (TextView) view.findViewById(ViewIds.lblVal_Market);
		views.floatView		= (RelativeLayout) view.findViewById(ViewIds.view_Float);
		views.leftPanel			= (RelativeLayout) view.findViewById(ViewIds.view_Panel_L);
		views.rightPanel			= (RelativeLayout) view.findViewById(ViewIds.view_Panel_R);
		views.drawerButton	= (CustImageButton) view.findViewById(ViewIds.btn_Drawer);	// Button to Expand Draw Panel.
		views.queryButton		= (Button) view.findViewById(ViewIds.btn_Query);
		views.indexTypeImage = (ImageView) view.findViewById(ViewIds.img_IndexType);
		CustLinearLayout headerPanel 		
			= (CustLinearLayout) view.findViewById(ViewIds.view_Panel_Header);
		views.refreshButton	= (CustImageButton) view.findViewById(ViewIds.btn_Refresh);

		views.sep1 		= view.findViewById(ViewIds.view_sep1);
		views.sep2     = view.findViewById(ViewIds.view_sep2);
		views.sep3     = view.findViewById(ViewIds.view_sep3);
		views.sep4     = view.findViewById(ViewIds.view_sep4);
		views.sep5     = view.findViewById(ViewIds.view_sep5);
		views.sep6 		= view.findViewById(ViewIds.view_sep6);
		views.sep7     = view.findViewById(ViewIds.view_sep7);
		views.sep8     = view.findViewById(ViewIds.view_sep8);
		views.sep9     = view.findViewById(ViewIds.view_sep9);
		views.sep10     = view.findViewById(ViewIds.view_sep10);
		views.sep11		= view.findViewById(ViewIds.view_sep11);
		views.sep12  		= view.findViewById(ViewIds.view_sep12);
		views.sep13    	= view.findViewById(ViewIds.view_sep13);
		views.sep14		= view.findViewById(ViewIds.view_sep14);
		views.leftIndicator     	= view.findViewById(ViewIds.view_indicator_L);
		views.rightIndicator    		= view.findViewById(ViewIds.view_indicator_R);
		// The table is kept on the fragment rather than in views because the adapters and tab
		// switching use it directly. If the layout has no table it stays null, and every table
		// step is then skipped.
		tableView 		= (TableBaseView) view.findViewById(ViewIds.view_TableContent);
		// for future
		views.futureLeftIndicator		= view.findViewById(ViewIds.view_indicator_L_F);
		views.futureLeftPanel		= (RelativeLayout) view.findViewById(ViewIds.view_Panel_L_F);
		views.futureOrderTypeCaption		= (TextView) view.findViewById(ViewIds.lblCap_OrderType_F);
		views.futureOrderTypeValue		= (TextView) view.findViewById(ViewIds.lblVal_OrderType_F);
		views.futureSep6		= view.findViewById(ViewIds.view_sep6_F);
		views.futurePriceCaption		= (TextView) view.findViewById(ViewIds.lblCap_Price_F);
		views.futurePriceValue		= (TextView) view.findViewById(ViewIds.lblVal_Price_F);
		views.futureSep7		= view.findViewById(ViewIds.view_sep7_F);
		views.futureQtyCaption		= (TextView) view.findViewById(ViewIds.lblCap_Qty_F);
		views.futureQtyValue		= (TextView) view.findViewById(ViewIds.lblVal_Qty_F);
		views.futureSep8		= view.findViewById(ViewIds.view_sep8_F);
		views.futureExecutedQtyCaption		= (TextView) view.findViewById(ViewIds.lblCap_ExecutedQty_F);
		views.futureExecutedQtyValue		= (TextView) view.findViewById(ViewIds.lblVal_ExecutedQty_F);
		views.futureSep9		= view.findViewById(ViewIds.view_sep9_F);
		TextView none_F_cap		= (TextView) view.findViewById(ViewIds.lblCap_NONE_F);
		TextView none_F_val		= (TextView) view.findViewById(ViewIds.lblVal_NONE_F);
		views.futureRightIndicator		= view.findViewById(ViewIds.view_indicator_R_F);
		views.futureRightPanel		= (RelativeLayout) view.findViewById(ViewIds.view_Panel_R_F);
		views.futureCancelQtyCaption		= (TextView) view.findViewById(ViewIds.lblCap_CancelQty_F);
		views.futureCancelQtyValue		= (TextView) view.findViewById(ViewIds.lblVal_CancelQty_F);
		views.futureSep10		= view.findViewById(ViewIds.view_sep10_F);
		views.futureExecutedCaption		= (TextView) view.findViewById(ViewIds.lblCap_Executed_F);
		views.futureExecutedValue		= (TextView) view.findViewById(ViewIds.lblVal_Executed_F);
		views.futureSep11		= view.findViewById(ViewIds.view_sep11_F);
		views.futureRemainQtyCaption		= (TextView) view.findViewById(ViewIds.lblCap_RemainQty_F);
		views.futureRemainQtyValue		= (TextView) view.findViewById(ViewIds.lblVal_RemainQty_F);
		views.futureSep12		= view.findViewById(ViewIds.view_sep12_F);
		views.futureInputTimeCaption		= (TextView) view.findViewById(ViewIds.lblCap_InputTime_F);
		views.futureInputTimeValue		= (TextView) view.findViewById(ViewIds.lblVal_InputTime_F);
		views.futureSep13		= view.findViewById(ViewIds.view_sep13_F);
		views.futureLastInstrTimeCaption		= (TextView) view.findViewById(ViewIds.lblCap_LastInstrTime_F);
		views.futureLastInstrTimeValue		= (TextView) view.findViewById(ViewIds.lblVal_LastInstrTime_F);
		views.futureCommentsCaption		= (TextView) view.findViewById(ViewIds.lblCap_Comments_F);
		views.futureCommentsValue		= (TextView) view.findViewById(ViewIds.lblVal_Comments_F);
		
		return view;
	}

	@Override
	public void x1(View view, Bundle savedState) {
		super.x1(view, savedState);
		// The title bar's Back closes the screen.
		view.findViewById(ViewIds.btn_Back).setOnClickListener(v -> onBack());

		// Each button gets a ClickHandler with its own index: 0 for drawer, 1 for exec, 2 for
		// instr, 3 for query and 4 for refresh. The drawer button, the instr button and sep3 are
		// then hidden.
		if (views.drawerButton!=null) {
			views.drawerButton.setOnClickListener(new ClickHandler(this, 0));
			views.drawerButton.setVisibility(View.GONE);
			setupExpandButton();
		}
		if(views.execButton!=null){
			views.execButton.setOnClickListener(new ClickHandler(this, 1));
		}
		if(views.instrButton!=null){
			views.instrButton.setOnClickListener(new ClickHandler(this, 2));
			views.instrButton.setVisibility(View.GONE);
		}
		if(views.sep3 != null){
			views.sep3.setVisibility(View.GONE);
		}
		if(views.queryButton!=null){
			views.queryButton.setOnClickListener(new ClickHandler(this, 3));
		}
		if(views.refreshButton!=null){
			views.refreshButton.setOnClickListener(new ClickHandler(this, 4));
		}

		// Prepare the adapter by table config.
		if (tableView != null) {
			tableView.listener = this;
			// The two adapters share the table's scale and differ only in their third argument and
			// their model. The exec adapter is attached first, matching displayMode being reset to
			// exec.
			execAdapter = new OrderTableAdapter(context, tableView.metrics.scale, 3);
			instrAdapter = new OrderTableAdapter(context, tableView.metrics.scale, 4);
			// With useCompactLayout false, stockPortraitModel serves the exec table, and the instr
			// table gets stockCompactModel for layoutType 3 or stockLandscapeModel otherwise. With
			// it true, the futures models are used the same way. The value read is the one in
			// effect when x1 runs, so a later setOrderData does not swap models.
			execAdapter.setModel(	useCompactLayout ? futurePortraitModel :
											stockPortraitModel);
			instrAdapter.setModel(	useCompactLayout ? ((config.layoutType == 3) ? futureCompactModel : futureLandscapeModel) :
										((config.layoutType == 3) ? stockCompactModel : stockLandscapeModel));
			displayMode = DISPLAY_MODE_EXEC;
			tableView.setAdapter(execAdapter);
		}
		// The index-type image starts invisible. updateQueryField later sets its image through
		// setStyledImage.
		if (views.indexTypeImage != null) {
			views.indexTypeImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void o1() {
		H = true;
	}

	@Override
	public void p1() {
		super.p1();
	}

	@Override
	public void q1() {
		H = true;
	}

	@Override
	public void s1() {
		super.s1();
	}

	@Override
	public void t1() {
		super.t1();
	}
		
	@Override
	public void v1() {
		super.v1();
		// Each v1 call re-renders all fields and requests the table data again through
		// refreshView.
		refreshView();
	}

	@Override
	public void w1() {
		super.w1();
		// resetView clears both the order and the quote, which also unregisters this fragment from
		// each.
		resetView(true);
	}

	/**
	 * Heights are swapped by market. For HK the task gets dpToPx(300) then dpToPx(55) with the up
	 * drawable; elsewhere it gets dpToPx(55) then dpToPx(300) with the down drawable. The task is
	 * posted through UiUtils.runOnUiThread with a final argument of 1.
	 */
	public void setupExpandButton() {
		final AppConfig cfg = UiUtils.appConfig;
		final int heightExpand = cfg.dpToPx(300);
		final int heightCollapse = cfg.dpToPx(55);
		final int h1 = isHkMarket ? heightExpand : heightCollapse;
		final int h2 = isHkMarket ? heightCollapse : heightExpand;
		final int resId = isHkMarket ? ColorRes.DRAW_BTN_EXPAND_UP : ColorRes.DRAW_BTN_EXPAND_DOWN;
		final ExpandTask task = new ExpandTask(this, h1, h2, resId, 1);
		UiUtils.runOnUiThread(task, context);
	}

	@Override
	public void applyTheme(Theme theme) {
		super.applyTheme(theme);
		// The drawer background follows the same HK rule as setupExpandButton, so re-theming keeps
		// the same drawable.
		if (views.drawerButton != null) {
			setBackgroundRes(views.drawerButton, isHkMarket ? ColorRes.DRAW_BTN_EXPAND_UP :
					ColorRes.DRAW_BTN_EXPAND_DOWN);
		}
		// Captions in both the stock and futures panels share one caption color, and values share
		// one value color, so both panels are restyled whichever one is visible.
		final int color = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);
		// Caption
		BaseFragment.setTextColor(views.orderTypeCaption, color);
		BaseFragment.setTextColor(views.priceCaption, color);
		BaseFragment.setTextColor(views.qtyCaption, color);
		BaseFragment.setTextColor(views.avgPriceCaption, color);
		BaseFragment.setTextColor(views.originCaption, color);
		BaseFragment.setTextColor(views.outstandingCaption, color);
		BaseFragment.setTextColor(views.executedCaption, color);
		BaseFragment.setTextColor(views.matchesCaption, color);
		BaseFragment.setTextColor(views.inputTimeCaption, color);
		BaseFragment.setTextColor(views.lastInstrTimeCaption, color);
		BaseFragment.setTextColor(views.commentsCaption, color);
		// Futures captions
		BaseFragment.setTextColor(views.futureOrderTypeCaption, color);
		BaseFragment.setTextColor(views.futurePriceCaption, color);
		BaseFragment.setTextColor(views.futureQtyCaption, color);
		BaseFragment.setTextColor(views.futureExecutedQtyCaption, color);
		BaseFragment.setTextColor(views.futureCancelQtyCaption, color);
		BaseFragment.setTextColor(views.futureExecutedCaption, color);
		BaseFragment.setTextColor(views.futureRemainQtyCaption, color);
		BaseFragment.setTextColor(views.futureInputTimeCaption, color);
		BaseFragment.setTextColor(views.futureLastInstrTimeCaption, color);
		BaseFragment.setTextColor(views.futureCommentsCaption, color);
		// Value
		final int valColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
		BaseFragment.setTextColor(views.symbolValue, valColor);
		BaseFragment.setTextColor(views.symbolNameValue, valColor);
		BaseFragment.setTextColor(views.orderTypeValue, valColor);
		BaseFragment.setTextColor(views.priceValue, valColor);
		BaseFragment.setTextColor(views.qtyValue, valColor);
		BaseFragment.setTextColor(views.avgPriceValue, valColor);
		BaseFragment.setTextColor(views.originValue, valColor);
		BaseFragment.setTextColor(views.outstandingValue, valColor);
		BaseFragment.setTextColor(views.executedValue, valColor);
		BaseFragment.setTextColor(views.matchesValue, valColor);
		BaseFragment.setTextColor(views.inputTimeValue, valColor);
		BaseFragment.setTextColor(views.lastInstrTimeValue, valColor);
		BaseFragment.setTextColor(views.commentsValue, valColor);
		BaseFragment.setTextColor(views.marketValue, valColor);
		// Futures values
		BaseFragment.setTextColor(views.futureOrderTypeValue, valColor);
		BaseFragment.setTextColor(views.futurePriceValue, valColor);
		BaseFragment.setTextColor(views.futureQtyValue, valColor);
		BaseFragment.setTextColor(views.futureExecutedQtyValue, valColor);
		BaseFragment.setTextColor(views.futureCancelQtyValue, valColor);
		BaseFragment.setTextColor(views.futureExecutedValue, valColor);
		BaseFragment.setTextColor(views.futureRemainQtyValue, valColor);
		BaseFragment.setTextColor(views.futureInputTimeValue, valColor);
		BaseFragment.setTextColor(views.futureLastInstrTimeValue, valColor);
		BaseFragment.setTextColor(views.futureCommentsValue, valColor);
		
		BaseFragment.setBackgroundRes(views.marketValue, ColorRes.DRAW_BORDER_VAL);
		// The order number and the tab buttons use the toolbar's white text color.
		final int colorFromToolbar = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_DEF_WHITE);
		BaseFragment.setTextColor(views.ornLabel, colorFromToolbar);
		BaseFragment.setTextColor(views.execButton, colorFromToolbar);
		BaseFragment.setTextColor(views.instrButton, colorFromToolbar);
		
		BaseFragment.setTextColor(views.queryButton, colorFromToolbar);
		
		
		// Only sep1 to sep5 take the plain separator color. sep6 to sep14 and the futures
		// separators take the panel separator color below.
		final int colorSeparator = UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF);
		BaseFragment.setBackgroundColor(views.sep1,colorSeparator);
		BaseFragment.setBackgroundColor(views.sep2, colorSeparator);
		BaseFragment.setBackgroundColor(views.sep3, colorSeparator);
		BaseFragment.setBackgroundColor(views.sep4, colorSeparator);
		BaseFragment.setBackgroundColor(views.sep5, colorSeparator);
		
		final int colorPanel = UiUtils.getColor(ColorRes.BGCOLOR_PANEL);	
		BaseFragment.setBackgroundColor(views.rightPanel, colorPanel);
		BaseFragment.setBackgroundColor(views.futureRightPanel, colorPanel);
		
		final int colorIndicator_L = UiUtils.getColor(ColorRes.BGCOLOR_PANEL_BAR);
		BaseFragment.setBackgroundColor(views.leftIndicator, colorIndicator_L);
		BaseFragment.setBackgroundColor(views.rightIndicator, colorIndicator_L);
		BaseFragment.setBackgroundColor(views.futureLeftIndicator, colorIndicator_L);
		BaseFragment.setBackgroundColor(views.futureRightIndicator, colorIndicator_L);
		
		final int colorPanelseprator = UiUtils.getColor(ColorRes.BGCOLOR_PANEL_SEP); 		
		
		BaseFragment.setBackgroundColor(views.sep6, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep7, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep8, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep9, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep10, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep11, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep12, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep13, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.sep14, colorPanelseprator);
		BaseFragment.setBackgroundColor(views.futureSep6,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep7,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep8,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep9,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep10,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep11,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep12,colorPanelseprator );
		BaseFragment.setBackgroundColor(views.futureSep13,colorPanelseprator );
		BaseFragment.setTextColor(views.execButton, colorFromToolbar);
		// A fresh drawable is built for each tab button rather than sharing one instance between
		// two views.
		BaseFragment.setBackgroundDrawable(views.execButton, createButtonBackground());
		BaseFragment.setTextColor(views.instrButton, colorFromToolbar);
		BaseFragment.setBackgroundDrawable(views.instrButton, createButtonBackground());
		// Re-runs SMF so the side label's style and the status color, both taken from theme
		// colors, are drawn again. This is skipped when no order is set.
		if (orderData != null) {
			updateOrderField(QuoteField.SMF, orderData);
		}
	}
	
	/**
	 * Builds the background used by the exec and instr tab buttons.
	 * @return the state list drawable, or null when no border color is set
	 */
	public static StateListDrawable createButtonBackground() {
		StateListDrawable drawable = null;
		final String colorString = "#FFA0A0A0"; 
		if (StringUtils.isEmpty(colorString)) {
			return null;
		}
		drawable = new StateListDrawable();
		final int color = NumberParser.parseColor(colorString, Color.LTGRAY);
		final float fillAlphaDefault = 0.85f;
		final int fillColorDefault = 0;
		final int strokeColorDefault = color;
		final float fillAlphaPressed = 0.75f;
		final int fillColorPressed = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF_D);
		final int strokeColorPressed = color;
		final float fillAlphaDisabled = 0.75f;
		final int fillColorDisabled = 0;
		final int strokeColorDisabled = color;
		// All three shades share one stroke color and differ in fill and alpha. Default has fill 0
		// at 0.85, pressed has the default button color at 0.75, and disabled has fill 0 at 0.75.
		final ShadeItem defaultShade = new ShadeItem(fillColorDefault, fillAlphaDefault, strokeColorDefault);
		final ShadeItem pressedShade = new ShadeItem(fillColorPressed, fillAlphaPressed, strokeColorPressed);
		final ShadeItem disabledShade = new ShadeItem(fillColorDisabled, fillAlphaDisabled, strokeColorDisabled);
		
		final int[] STATE_PRESSED = new int[] {
			android.R.attr.state_pressed, 
			android.R.attr.state_enabled
		};
		// This local array is separate from the class constant STATE_DEFAULT of the same name. An
		// empty state set matches every view state.
		final int[] STATE_DEFAULT = new int[] {					// default state must be the last one			 
		};
		// A negative attribute id in a state set means that state must be absent, so this entry
		// matches a view that is neither pressed nor enabled.
		final int[] STATE_DISABLED = new int[] {
			- android.R.attr.state_pressed, 
			- android.R.attr.state_enabled
		};
		// StateListDrawable uses the first entry that matches, so the match-all default must be
		// added last. If it were added earlier, it would hide the pressed and disabled shades.
		drawable.addState(STATE_DISABLED, disabledShade);
		drawable.addState(STATE_PRESSED, pressedShade);
		drawable.addState(STATE_DEFAULT, defaultShade); // Match-all.
		return drawable;
	}

	/**
	 * TableListener requires these callbacks; this fragment ignores them all.
	 */
	@Override
	public void onTableReset() {
	}

	@Override
	public void onTableUpdated() {
	}

	@Override
	public void onFieldStateChanged(QuoteField field, FieldState state) {
	}

	@Override
	public void onHeaderClick(View view, int column, QuoteField field) {
	}

	@Override
	public void onCellClick(View view, int row, int column) {
	}

	@Override
	public void onLanguageChanged(Language language) {
		// The base labels are refreshed first, then every caption in both panels is relabelled.
		updateBaseLabels();

		// Locale.US fixes the formatting of these joins. The price caption is the price label
		// followed by an empty string, so it equals the label.
		final Locale locale = Locale.US;
		{
			Object[] args = {  UiUtils.getString(StringRes.LBL_PRICE), "" };
			setViewText(views.priceCaption, String.format(locale, "%s%s", args));
		}
		setLabel(views.orderTypeCaption, StringRes.LBL_ORDER_TYPE);
		setLabel(views.qtyCaption, StringRes.LBL_QTY);
		setLabel(views.avgPriceCaption, StringRes.LBL_AVG_PRICE);
		setLabel(views.originCaption, StringRes.LBL_ORIGIN);
		setLabel(views.outstandingCaption, StringRes.LBL_OUTSTANDING);
		setLabel(views.executedCaption, StringRes.LBL_EXEC_QTY);
		setLabel(views.matchesCaption, StringRes.LBL_MATCHES);
		setLabel(views.inputTimeCaption, StringRes.LBL_INPUT_TIME);
		setLabel(views.lastInstrTimeCaption, StringRes.LBL_LAST_INSTR_TIME);
		setLabel(views.commentsCaption, StringRes.LBL_COMMENT);
		// The ORN caption is its label followed by a colon; for example, a label of "Ref" gives
		// "Ref:".
		setViewText(views.ornCaption, String.format(locale, "%s:", UiUtils.getString(StringRes.LBL_ORN)));
		setLabel(views.futureOrderTypeCaption, StringRes.LBL_ORDER_TYPE);
		setLabel(views.futurePriceCaption, StringRes.LBL_PRICE);
		setLabel(views.futureQtyCaption, StringRes.LBL_QTY);
		setLabel(views.futureExecutedQtyCaption, StringRes.LBL_EXEC_QTY);
		setLabel(views.futureCancelQtyCaption, StringRes.LBL_CANCELLED_QTY);
		setLabel(views.futureExecutedCaption, StringRes.LBL_EXEC_PRICE);
		setLabel(views.futureRemainQtyCaption, StringRes.LBL_REMAIN_QTY);
		setLabel(views.futureInputTimeCaption, StringRes.LBL_INPUT_TIME);
		setLabel(views.futureLastInstrTimeCaption, StringRes.LBL_LAST_INSTR_TIME);
		setLabel(views.futureCommentsCaption, StringRes.LBL_COMMENT);
		// Compact here also covers screenVersion 6, matching the layout choice in n1, so the exec
		// tab gets its short label whenever the compact layout was inflated.
		final boolean isCompact = config.layoutType == 3 ||
														screenVersion == 6;
		setLabel(views.execButton, isCompact ? StringRes.LBL_ORDER_EXEC_S : StringRes.LBL_ORDER_EXEC);
		setLabel(views.instrButton, StringRes.LBL_ORDER_INSTR);
		setLabel(views.queryButton, StringRes.LBL_QUERY);
		// Side text depends on the language, so SMF is re-run. With no order, a placeholder
		// Order(null) is passed so that the side and status views are still written.
		Order o = orderData == null ? new Order(null) : orderData;
		updateOrderField(QuoteField.SMF, o);
	}

	@Override
	public void onViewResized() {
		// Both adapters get the table's measured size, not only the one showing, so a later tab
		// switch finds the other adapter already sized. The table then lays itself out again.
		if (tableView != null) {
			final int width = tableView.getMeasuredWidth();
			final int height = tableView.getMeasuredHeight();
			if (execAdapter != null) {
				execAdapter.setViewSize(width, height);
			}
			if (instrAdapter != null) {
				instrAdapter.setViewSize(width, height);
			}
			tableView.relayout();
		}
		if (views.indexTypeImage != null) {
			final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) views.indexTypeImage.getLayoutParams();
			if (lp != null) {
				lp.leftMargin = 0;
				lp.width = 0;
			}
		}
	}

	@Override
	public void refreshView() {
		started = true;
		if (tableView != null) {
			tableView.reloadData(true);
		}
		displayMode = DISPLAY_MODE_EXEC;
		// Only the VN market switches panels, by account type: a futures account shows futurePanel
		// and hides stockPanel, and any other account does the reverse. In other markets both
		// panels keep the visibility set by the layout.
		if (config.market == Market.VN) {
			if (UiUtils.isFutures(settings.accountType)) {
				if (views.stockPanel != null) views.stockPanel.setVisibility(View.GONE);
				if (views.futurePanel != null) views.futurePanel.setVisibility(View.VISIBLE);
			}
			else {
				if (views.stockPanel != null) views.stockPanel.setVisibility(View.VISIBLE);
				if (views.futurePanel != null) views.futurePanel.setVisibility(View.GONE);
			}
		}
		// After the view update task is posted, all header and order fields are re-rendered from
		// the current objects (or from placeholders when none are set), and the table data is
		// requested last.
		UiUtils.runOnUiThread(new ViewUpdateTask(0, this), context);

		updateAllQueryFields();
		updateAllOrderFields();
		
		if (config.layoutType == 3) {
			CustImageButton refreshButton = views.refreshButton;
		} else {
			Button queryButton = views.queryButton;
		}

		requestDataIfReady();
	}

	/**
	 * Copies the order's match records into execRows only while the exec table is showing; in
	 * instr mode, or with a null order, the call is dropped. A null matchRecords leaves execRows
	 * empty. Example: three match records give three rows, which are handed to execAdapter before
	 * the table reloads.
	 */
	public void applyExecRows(Order order) {
		if (displayMode != DISPLAY_MODE_EXEC || order == null) {
			return;
		}
		synchronized (execRows) {						
			execRows.clear();		
			if (order.matchRecords != null) { // includes empty list.
				execRows.addAll(order.matchRecords);
			}
		}
		if (execAdapter != null) {
			execAdapter.setRows(execRows);
		}
		if (tableView != null) {
			tableView.reloadData(true);
		}
	}

	@Override
	public void resetView(boolean hide) {
		super.resetView(true);
		setOrderData(null, null, Boolean.FALSE);
		setLoading(false);
	}

	/** The order the screen opens with: a history row's, or the order prompt's (an order or its reference). */
	@Override
	public void applyDataContext(Object data, boolean active) {
		// A String is looked up in dataStore as an order reference, with all three flags false.
		// Other types, or a lookup that finds nothing, leave the current order unchanged. The
		// header quote comes from quoteStore using the order's stock code formatted with its
		// location.
		Order order = data instanceof Order ? (Order) data :
				data instanceof String ? dataStore.getOrder((String) data, false, false, false) : null;
		if (order != null) {
			setOrderData(order, quoteStore.getQuote(UiUtils.formatStockCode(order.stockCode, order.location, 2), true), Boolean.FALSE);
		}
	}

	public void setOrderData(Order order, QuoteData2 orderQuery, Boolean useCompact) {	
		// Unregisters from the previous order before registering on the new one, so a replaced
		// order never calls back here; a null order just clears. The new order is stored before
		// the fields are rendered, and the quote is replaced afterwards. useCompact is unboxed, so
		// it must not be null.
		if (this.orderData != null) {
			this.orderData.unregister(this);
			this.orderData = null;
		}
		if (order != null) {
			this.orderData = order;
			order.register(this, orderFields);
		}

		useCompactLayout = useCompact;

		updateAllOrderFields();
		setQuoteData(null, orderQuery);
	}

	@Override
	public void setQuoteData(QuoteRequest request, QuoteData2 quote) {
		// When isCloneRequired is true, the fragment registers on a copy of the quote. That copy
		// is what orderQuery holds, what is later unregistered and what onDataChanged matches
		// against. The request argument is not used. A null quote renders the header from the
		// placeholder in updateAllQueryFields.
		if (this.orderQuery != null) {
			this.orderQuery.unregister(this);
			this.orderQuery = null;
		}
		if (quote != null) {
			if (isCloneRequired()) {
				quote = quote.clone();
			}
			this.orderQuery = quote;
			quote.register(this, headerFields);
		}
		updateAllQueryFields();
	}

	@Override
	public void onQuoteRequestEnded(QuoteRequest request) {
		// Ends the loading state that requestDataIfReady leaves on when a request is pending.
		setLoading(false);
	}

	public void updateOrderField(QuoteField field, Order order) {
		// Writes one order field into its view or views. Cases that break share the final
		// setValueText(target, text), while cases that return write their own views. A null order
		// or QuoteField.None does nothing, and fields without a case are ignored.
		if (order == null || field == QuoteField.None) {
			return;
		}
		String text;
		TextView target;
		switch (field) {
		case OrderExecs:
			// Exec and instr rows are refreshed only for the table currently showing.
			applyExecRows(order);
			return;
		case OrderInstrs:
			if (displayMode == DISPLAY_MODE_INSTR) {
				synchronized (instrRows) {
					instrRows.clear();
					if (order.instructions != null) {
						instrRows.addAll(order.instructions);
					}
				}
				if (instrAdapter != null) {
					instrAdapter.setRows(instrRows);
				}
				if (tableView != null) {
					tableView.reloadData(true);
				}
			}
			return;
		case Price:
		// Price and order type are rendered together. When UiUtils.isEnabledFor rejects the order
		// type, both price views show the order type label instead of a price; otherwise they show
		// order.price formatted as a price. The order type name goes to the stock view here and to
		// the futures view through the shared tail.
		case OrderType: {
			QuoteData2 quote = orderQuery;
			text = ValueFormatter.getOrderTypeLabel(order.orderType);
			
			if (!UiUtils.isEnabledFor(order.orderType)) {
				setValueText(views.priceValue, text);
				// futures.
				setValueText(views.futurePriceValue, text);
			} else {
				setValueText(views.priceValue, ValueFormatter.format(FormatType.Price, order.price, Integer.MIN_VALUE));

				// futures.
				setValueText(views.futurePriceValue, ValueFormatter.format(FormatType.Price, order.price, Integer.MIN_VALUE));
			}
			setValueText(views.orderTypeValue, settings.getOrderTypeName(config.language, order.orderType));

			// futures.
			target = views.futureOrderTypeValue;
			text = settings.getOrderTypeName(config.language, order.orderType);
			break;
		}
		case ExecutedPrice:
			target = views.futureExecutedValue;
			text = ValueFormatter.format(FormatType.FormatExecPrice, order.executedPrice, Integer.MIN_VALUE);
			break;
		case AvgPrice:
		case FlagAvgPrice: {
			text = ValueFormatter.format(FormatType.TablePrice, order.avgPrice, Integer.MIN_VALUE);
			// order.avgPriceFlag is used as the style sign only when the order type passes
			// isEnabledFor; otherwise the sign is 0.
			short styleSign = UiUtils.isEnabledFor(order.orderType) ? order.avgPriceFlag : 0;
			setStyledText(views.avgPriceValue, text, StyleKind.FlagAvgPrice, styleSign);
			return;
		}
		case ORN:
			// Layout 3 shows the bare number, and other layouts prefix the ORN label; for example,
			// a label of "Ref" and a number of "A1" give "Ref: A1".
			if (config.layoutType == 3) {
				text = order.orn;
			} else {
				text = String.format(Locale.US, "%s: %s", UiUtils.getString(StringRes.LBL_ORN), order.orn);				
			}
			setValueText(views.ornLabel, text);
			return;
		case CancelledQty:
			target = views.futureCancelQtyValue;
			text = ValueFormatter.format(FormatType.FormatQty, order.cancelledQty, Integer.MIN_VALUE);
			break;
		case OriginalQty:
			target = views.futureQtyValue;
			text = ValueFormatter.format(FormatType.ExecQty, order.originalQty, Integer.MIN_VALUE);
			break;
		case ExecQty:
			// stock
			text = ValueFormatter.format(FormatType.ExecQty, order.executedQuantity, Integer.MIN_VALUE);
			setValueText(views.executedValue, text);

			// future
			target = views.futureExecutedQtyValue;
			break;
		case InputTime:
			text = ValueFormatter.formatDate(FormatType.Time, order.inputTime);
			setValueText(views.inputTimeValue, text);
			// this field is used in Future, display it sep
			setValueText(views.futureInputTimeValue, text);
			return;
		case Origin:
			target = views.originValue;
			text = ValueFormatter.formatText(FormatType.Origin, order.origin);
			break;
		case Qty:
			target = views.qtyValue;
			text = ValueFormatter.format(FormatType.ExecQty, order.qty, Integer.MIN_VALUE);
			break;
		case Comment:
			// The comment is read with English for both language arguments, whatever
			// config.language is, and written to both panels.
			setValueText(views.commentsValue, order.comment.get(Language.English, Language.English));
			// this field is used in Future, display it sep
			target = views.futureCommentsValue;
			text = order.comment.get(Language.English, Language.English);
			break;
		case Status:
		case StatusDetail: {
			// StatusDetail shows order.statusDetail in the same view as Status. The color is set
			// inside a task run through UiUtils.runOnUiThread: the error color when the status
			// equals QuoteData2.ORDER_STATUS_UF, and the modified color for any other value,
			// including null.
			final OrderStatus status = (field == QuoteField.StatusDetail) ? order.statusDetail : order.status;
			setValueText(views.statusValue, ValueFormatter.statusText(status));
			UiUtils.runOnUiThread(() -> {
				if (QuoteData2.ORDER_STATUS_UF.equals(status)) {
					BaseFragment.setTextColor(views.statusValue, UiUtils.getColor(ColorRes.FGCOLOR_TEXT_ERROR));
				}
				else {
					BaseFragment.setTextColor(views.statusValue, UiUtils.getColor(ColorRes.FGCOLOR_TEXT_MODIFIED));
				}
			}, context);
			return;
		}
		case StockCode:
			target = views.symbolValue;
			text = order.stockCode;
			break;
		case Outstanding:
			// Outstanding goes to the futures remaining-quantity view when useCompactLayout is
			// set, and to the stock view otherwise.
			target = useCompactLayout ? views.futureRemainQtyValue : views.outstandingValue;
			text = ValueFormatter.format(FormatType.FormatQty, order.outstanding, Integer.MIN_VALUE);
			break;
		case Matches:
			target = views.matchesValue;
			text = ValueFormatter.format(FormatType.Matches, order.matchCount, Integer.MIN_VALUE);
			break;
		case LastInstrTime:
			text = ValueFormatter.formatDate(FormatType.Time, order.lastInstrTime);
			setValueText(views.lastInstrTimeValue, text);
			// this field is used in Future, display it sep
			setValueText(views.futureLastInstrTimeValue, text);
			return;
		case Validity:
			// Validity has no view of its own; a change to it re-renders the status.
			updateOrderField(QuoteField.Status, order);
			return;
		case SMF:
			// Writes the buy/sell label styled by order.side, then re-renders the status, which is
			// why applyTheme and onLanguageChanged use SMF to refresh side and status together.
			setStyledText(views.buySellValue, ValueFormatter.getSideLabel(order.side, true), StyleKind.BuySell, order.side);
			updateOrderField(QuoteField.Status, order);
			return;
		default:
			return;
		}
		setValueText(target, text);
	}

	public void updateQueryField(QuoteField field, QuoteData2 quote) {
		// Writes one header quote field. A null quote or QuoteField.None does nothing.
		if (quote == null || field == QuoteField.None) {
			return;
		}
		switch (field) {
		case Symbol: {
			// The exchange text comes from the symbol's market, and an empty result hides the
			// market view while keeping its space. Text and visibility are computed here and
			// applied together in one posted task.
			final String market = ValueFormatter.exchangeText(UiUtils.marketOf(quote.symbol), false);
			final int visibility = StringUtils.isEmpty(market) ? View.INVISIBLE : View.VISIBLE;
			UiUtils.post(() -> {
				setValueText(views.marketValue, market);
				if (views.marketValue != null) {
					views.marketValue.setVisibility(visibility);
				}
			});
			break;
		}
		case LongName:
			// The long name is read in the configured language, with English as the second
			// argument.
			setValueText(views.symbolNameValue, quote.names.get(config.language, Language.English));
			break;
		case IndexType:
			setStyledImage(views.indexTypeImage, StyleKind.IndexType, quote.indexType, false);
			break;
		default:
			// this quote field changes how the order type and price are shown
			if (field.ordinal() == 209) {
				updateOrderField(QuoteField.OrderType, orderData);
			}
			break;
		}
	}

	public void updateAllOrderFields() {
		// Renders every field in orderFields against the current order, or against a placeholder
		// Order(null) when none is set, so the views are overwritten. refreshEnabled is held false
		// for the whole loop.
		Order o = orderData == null ? new Order(null) : orderData;
		refreshEnabled = false;
		for (QuoteField field : orderFields) {
			updateOrderField(field, o);
		}
		refreshEnabled = true;
	}

	public void updateAllQueryFields() {
		// Same pattern for header fields, using a placeholder QuoteData2 built from an empty
		// symbol when no quote is set.
		QuoteData2 o = (orderQuery == null) ?
						new QuoteData2("") : orderQuery;
		refreshEnabled = false;
		
		for (QuoteField field : headerFields) {
			updateQueryField(field, o);
		}
		refreshEnabled = true;
	}
	
	@Override
	public void onDataChanged(DataSource source, QuoteField type) {
		// A change is applied only when its source equals the object currently held. A callback
		// from a released quote or order, or from a source of any other type, reaches super only.
		super.onDataChanged(source, type);
		if (source instanceof QuoteData2) {
			final QuoteData2 oq = (QuoteData2) source;
			if (oq.equals(orderQuery)) {
				updateQueryField(type, oq);
			}
		} else if (source instanceof Order) {
			Order o = (Order) source;
			if (o.equals(orderData)) {
				updateOrderField(type, o);
			}
		}
	}

	// Requests the exec or instr table data of the current order from the parent.
	public void requestDataIfReady() {
		// Does nothing while suspended or with no order. Exec rows are requested only in
		// Historical data mode, and instr rows in any mode. Both need a listener, which is cast to
		// OrderFilter, so a listener of another type throws ClassCastException here.
		if (suspended) {
			return;
		}
		if (orderData != null) {
			if (displayMode == DISPLAY_MODE_EXEC) {
				if (dataMode != DataMode.Historical || listener == null) { 
					return; 
				}
				// Loading is shown before asking. A true return means the rows will arrive later,
				// and loading stays on until onQuoteRequestEnded; a false return falls through and
				// clears it at once.
				setLoading(true);
				if (((OrderFilter) listener).requestExecs(this, orderData.orn)) {
					return; // don't show until it's done.
				}
			}
			else if (displayMode == DISPLAY_MODE_INSTR) { 
				if (listener == null) { 
					return;
				}
				setLoading(true);
				if (((OrderFilter) listener).requestInstrs(this, orderData)) {
					return; // don't show until it's done.
				}
			}
			else {
				return;
			}
			setLoading(false);
		}
	}
}
