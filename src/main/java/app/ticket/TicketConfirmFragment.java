/*
 * Shows an order confirmation screen: a table of labelled rows built from the latest fill message,
 * plus a buy or sell confirm button. Account events store the incoming fill or margin message,
 * rebuild the row sections and push the order, holding and margin data into the table adapter. n1
 * creates the table view, and x1 then builds the adapter for it. Language and theme changes go to
 * the table first, then a TicketRefreshTask is posted to rebuild the sections and the button. The
 * sections list is refilled in place under its own lock before it is handed to the adapter.
 */
package app.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.account.ClientInfo;
import app.account.CommissionDetail;
import app.action.ClickListener;
import app.action.ImageUpdateTask;
import app.adapter.TicketAdapter;
import app.controls.WarrantViewHolder;
import app.format.UiUtils;
import lang.Language;
import message.AccountMessage;
import message.Event;
import app.message.FillMessage;
import app.message.MarginMessage;
import types.QuoteField;
import types.Theme;
import ui.resources.DrawableIds;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import app.tableview.TableInitTask;
import base.BaseFragment;
import util.StringUtils;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import java.util.ArrayList;

/**
 * Order confirmation panel class declaration
 */
public class TicketConfirmFragment extends BaseFragment
{
	// ********************************** Static Variables **********************************

	// Refresh Control
	public static final int REFRESH_FLAG = 0;

	// ********************************** Variable declaration **********************************

	// Master View Ref
	public TradeFragment viewHolder = null;

	// Button
	public final WarrantViewHolder buttonRef = new WarrantViewHolder(this, 0);
	// Info List
	public final ArrayList<ArrayList<TicketRowItem>> sections = new ArrayList<>();

	// Table View
	public TableBaseView tableView = null;
	/**
	 * Stays null until x1 runs with a table view present; buildSections and bindAdapter skip
	 * adapter work while it is null, so events that arrive earlier only update the fields below.
	 */
	public TicketAdapter adapter = null;

	// Price Info
	public FillMessage order = null;
	/**
	 * Set only by messages whose type ordinal is 38; bindAdapter passes it on, possibly still
	 * null.
	 */
	public MarginMessage quote = null;
	/**
	 * Derived from the fill's status in onEvent, so it always reflects the latest order seen.
	 */
	public ClientInfo holding = null;
	/**
	 * Copied from the order; it selects both the drawable and the label of the confirm button.
	 */
	public boolean isBuy = true;

	// ********************************** Main Process **********************************

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void onEvent(Event pojo)
	{
		// POJO exception
		if (pojo instanceof AccountMessage == false)
			return;

		// Forward Event, message types are matched by ordinal
		AccountMessage msgHeader = (AccountMessage) pojo;
		boolean needRefresh = false;
		// Dispatch uses the ordinal of the message type: ordinal 8 is handled only when the
		// message is a FillMessage, ordinal 38 only when it is a MarginMessage, and every other
		// message is ignored.
		switch (msgHeader.messageType.ordinal())
		{
			case 8:
				needRefresh = msgHeader instanceof FillMessage;
				if (needRefresh)
				{
					order = (FillMessage) msgHeader;
					isBuy = order.isBuy;
					// The holding is rebuilt before any UI step, so the bindAdapter call below
					// passes a holding derived from this same order.
					this.holding = OrderFactory.create(order.status, false);
					// The order of these steps matters. buildSections reads the new order for its
					// order-type rows and charge rows, bindAdapter then pushes order, holding and
					// quote and refreshes the table, and the button is restyled last for the
					// order's side.
					buildSections();
					bindAdapter();
					updateConfirmButton();
				}
				break;

			case 38:
				needRefresh = msgHeader instanceof MarginMessage;
				if (needRefresh)
				{
					quote = (MarginMessage) msgHeader;
					// A margin message changes only quote data, so the sections are not rebuilt;
					// the adapter is just rebound and refreshed.
					bindAdapter();
				}
				break;
		}
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void onLanguageChanged(Language resLang)
	{
		// The posted refresh task rebuilds the sections, so row titles fetched through
		// UiUtils.getString pick up the new language.
		reloadLanguage();

		// Propage to embeded components
		if (tableView != null)
			tableView.updateLanguage(resLang);

		// Force Refresh
		UiUtils.post(new TicketRefreshTask(this, 0), hostActivity);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void onThemeChanged(Theme resInfo)
	{
		// Theme changes reach the table directly; the posted task then rebuilds the rows and
		// repaints the button.
		super.onThemeChanged(resInfo);
		if (tableView != null)
			tableView.updateTheme(resInfo);

		// Force Refresh
		UiUtils.post(new TicketRefreshTask(this, 1), hostActivity);
	}

	@Override
	public final void l1(Context cxt)
	{
		super.l1(cxt);
	}

	@Override
	public final void m1(Bundle savedInstanceState)
	{
		super.m1(savedInstanceState);
	}

	@Override
	public final View n1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Create main layout
		View layout = inflater.inflate(LayoutRes.ticket_confirm_view_ctrl, container, false);

		// Init button
		buttonRef.button = (Button) layout.findViewById(ViewIds.btn_Confirm);
		// Can be null if the layout lacks this view; x1 then skips creating the adapter.
		tableView = (TableBaseView) layout.findViewById(ViewIds.view_TableContent);

		return layout;
	}

	/**
	 * Builds a primary list of order rows and a charge list headed by the estimated-charges row,
	 * then publishes them as the section list. Every row comes from TicketRowItem.
	 */
	public final void buildSections()
	{
		ArrayList<TicketRowItem> primaryList = new ArrayList<>();
		ArrayList<TicketRowItem> chargeList = new ArrayList<>();
		ArrayList<TicketRowItem> extendedList = new ArrayList<>();

		if (order != null)
			UiUtils.prefetch(order.symbol);

		primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_CONSIDERATION), QuoteField.Amount, 1));
		// With orderType "212" the primary rows are Consideration, Trigger price, Initial lower
		// limit (in place of Price), Qty, Order type and Validity. With "211" they are
		// Consideration, Stop gain, Stop loss, Lower limit, Qty, Order type and Validity. Any
		// other or empty type gives Consideration, Price, Qty, Order type and Validity.
		boolean isShowTrigger = order != null && !StringUtils.isEmpty(order.orderType) && order.orderType.equals("212");
		boolean isOCO = order != null && !StringUtils.isEmpty(order.orderType) && order.orderType.equals("211");

		TicketRowItem priceRow = new TicketRowItem(UiUtils.getString(StringRes.LBL_PRICE), QuoteField.Price, 1);
		if (isShowTrigger)
		{
			primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_TRIGGER_PRICE), QuoteField.TriggerPrice, 1));
			priceRow = new TicketRowItem(UiUtils.getString(StringRes.LBL_INITIAL_LOWER_LIMIT), QuoteField.InitialLowerLimit, 1);
		}
		else if (isOCO)
		{
			primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_STOP_GAIN), QuoteField.StopGain, 1));
			primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_STOP_LOSS), QuoteField.StopLoss, 1));
			priceRow = new TicketRowItem(UiUtils.getString(StringRes.LBL_LOWER_LIMIT), QuoteField.LowerLimit, 1);
		}
		primaryList.add(priceRow);

		primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_QTY), QuoteField.Qty, 1));
		primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_ORDER_TYPE), QuoteField.OrderType, 1));
		primaryList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_VALIDITY), QuoteField.Validity, 1));

		chargeList.add(new TicketRowItem(UiUtils.getString(StringRes.LBL_EST_CHARGES), QuoteField.EstCharges, 1));

		if (order != null)
		{
			// The charges are copied into a new list before iterating. Each charge adds one row
			// spanning 4 columns; its title is the broker name looked up for the app language,
			// with English passed as the alternative, or the charge's own label string when that
			// name is empty.
			ArrayList<CommissionDetail> chargeInfo = new ArrayList<CommissionDetail>(order.charges);
			if (chargeInfo.size() > 0)
			{
				TicketRowItem row = null;
				for (CommissionDetail charge : chargeInfo)
				{
					String config = charge.brokerInfo.getName(appConfig.language, Language.English);
					config = StringUtils.isEmpty(config) ? UiUtils.getString(charge.label) : config;
					row = new TicketRowItem(config, QuoteField.Total, 4);
					chargeList.add(row);
				}
			}
		}

		// The shared list is cleared and refilled under its lock, so readers holding the same lock
		// never see a half-built set. Empty lists are left out, so no empty section is ever added.
		synchronized (sections)
		{
			sections.clear();
			if (primaryList.size() > 0)
				sections.add(primaryList);
			if (chargeList.size() > 0)
				sections.add(chargeList);
			if (extendedList.size() > 0)
				sections.add(extendedList);
		}

		if (adapter != null)
			adapter.setSections(sections);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void o1()
	{
		// Mark the lifecycle call as handled
		H = true;
	}

	public final void bindAdapter()
	{
		if (adapter != null)
		{
			// All three fields are copied on every call, nulls included, so the adapter's state
			// always mirrors the fragment's.
			adapter.order = order;
			adapter.holding = holding;
			adapter.quote = quote;
			if (order != null)
			{
				// The adapter's charges are replaced by this order's while holding that list's
				// lock.
				synchronized (adapter.chargeItems)
				{
					adapter.chargeItems.clear();
					// The cast is safe because the adapter's order was set from the FillMessage
					// field just above.
					adapter.chargeItems.addAll(((FillMessage) adapter.order).charges);
				}
			}
			// The refresh comes after every field is set, so a redraw never mixes old and new
			// data.
			adapter.refresh();
		}
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void p1()
	{
		super.p1();
	}

	/**
	 * Chooses the buy or sell graphic and label from isBuy and posts the change to the host
	 * activity instead of touching the button here.
	 */
	public final void updateConfirmButton()
	{
		// Use BUY/SELL button graphics/label
		int drawableId = isBuy ? DrawableIds.btn_buy : DrawableIds.btn_sell;
		int labelId = isBuy ? StringRes.BTN_BUY_CONFIRM : StringRes.BTN_SELL_CONFIRM;

		// Update button content
		UiUtils.post(new ImageUpdateTask(this, drawableId, labelId, 14), hostActivity);
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public final void q1()
	{
		// Drops the reference to the master view when this lifecycle call arrives.
		viewHolder = null;
		// Mark the lifecycle call as handled
		H = true;
	}

	@Override
	public final void s1()
	{
		super.s1();
	}

	@Override
	public final void t1()
	{
		super.t1();
	}

	@Override
	public final void v1()
	{
		super.v1();
	}

	@Override
	public final void w1()
	{
		super.w1();
	}

	@Override
	public final void x1(View view, Bundle savedInstanceState)
	{
		// Create super view
		super.x1(view, savedInstanceState);

		// The table is initialised through a posted task, while the adapter is created and
		// attached right away. The adapter only exists after this point.
		if (tableView != null)
		{
			// Init View Parameter
			UiUtils.post(new TableInitTask(tableView, true, 0), tableView.activity);

			// Connect Adapter
			adapter = new TicketAdapter(hostActivity, tableView.tableConfig.model, 1);
			tableView.setAdapter(adapter);
		}

		if (buttonRef.button != null)
		{
			Button oldButton = (Button) buttonRef.button;
			// The confirm button's clicks are handled by a ClickListener built with selector 29
			// and this fragment.
			oldButton.setOnClickListener(new ClickListener(29, this));
		}
	}
}
