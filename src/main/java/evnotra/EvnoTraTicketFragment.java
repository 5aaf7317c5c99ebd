/*
 * Holds the entitlement passed to setSubscription, and on each start (v1) refreshOnStart binds it
 * to the details view. Confirm reads the quantity, turns loading on and sends a request built from
 * the client id, entitlement id and quantity, tagged with an AccountEvent for that client.
 * onQueryResponse drops replies while no entitlement is set or when they are for another client.
 * For the handled reply kind it turns loading off, then either shows the server's message and
 * closes, or shows the error. onCreateView finds the views that onViewCreated and the style and
 * theme methods then use.
 */
package evnotra;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;

import app.format.RequestBuilder;
import app.ui4.DialogHelper;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import message.AccountMessage;
import message.Event;

import lang.Language;

import event.AccountEvent;
import app.data.RightsEntry;

import types.ScreenId;
import types.Theme;

import base.BaseFragment;

/**
 * The ticket that the rights subscription screen's Execute opens: shows the entitlement it was
 * given, takes a quantity, and Confirm subscribes that quantity of it (RightSub).
 */
public class EvnoTraTicketFragment extends BaseFragment {
	
	//===============================================================
	// Variables
	//===============================================================
	
	public RightsEntry subscription;
	
	/**
	 * Filled by onCreateView from the layout; findViewById returns null for an id the layout
	 * lacks, which is why detailsView and confirmButton are checked before use.
	 */
	public TextView titleView;
	public EvnoTraDetailsDataView detailsView;
	public TextView qtyCaption;
	public EditText qtyField;
	public Button confirmButton;
	
	//===============================================================
	// Constructor
	//===============================================================
	
	public EvnoTraTicketFragment() {
		super();
		screenId = ScreenId.RightSubTicket;
	}
	
	//===============================================================
	// Notifications
	//===============================================================
	
	@Override
	public final void refreshOnStart() {
		// Marked loaded even when there is no details view to fill.
		loaded = true;
		
		if(detailsView != null) {
			detailsView.setDataContext(subscription);
		}
	}
	
	@Override
	public final void setSubscription(Object data) {
		// Anything that is not a RightsEntry, null included, clears the entitlement, so confirm
		// and onQueryResponse then do nothing.
		subscription = data instanceof RightsEntry ? (RightsEntry) data : null;
	}
	
	@Override
	public final void clearDataContext(boolean cons) {
		// The base is always told true, whatever cons was passed.
		super.clearDataContext(true);
		
		if(detailsView != null) {
			detailsView.setDataContext(null);
		}
	}
	
	@Override
	public final void onQueryResponse(Event response) {
		AccountMessage msg = (AccountMessage) response;
		
		// Replies are matched to this ticket by client id only.
		if(subscription == null || !subscription.clientId.equals(msg.clientId)) return;
		switch(msg.type.ordinal()) {
		case 48:
		{
			// Accepted: the server's message, and back to the list, which asks again.
			setLoading(false);
			// Only success closes the ticket; on failure it stays open with the typed quantity so
			// the user can try again.
			if(msg.success) {
				showMessage(msg.errorMessage);
				closeView();
			}
			else {
				DialogHelper.showErrorMessage(msg.errorCode, msg.errorMessage);
			}
		}
			break;
		}
	}
	
	//===============================================================
	// Actions
	//===============================================================
	
	/** Confirm: sends the quantity typed for the entitlement. */
	public final void confirm() {
		// A missing quantity field counts as empty text, so Confirm sends nothing.
		String text = qtyField == null ? "" : qtyField.getText().toString();
		if(subscription == null || StringUtils.isEmpty(text)) return;
		
		setLoading(true);
		String clientId = subscription.clientId;
		// Long.parseLong throws on text such as "1,000" or "12.5", and on values beyond the long
		// range.
		sendRequest(RequestBuilder.buildRightSubRequest(clientId, subscription.entitlementId, Long.parseLong(text)), new AccountEvent(clientId));
	}
	
	@Override
	public final void applyStyle(Language style) {
		// Clears the old style first, so the labels below are set on a fresh style.
		resetStyle();
		setTitleText(titleView, StringRes.TT_RIGHT_SUBSCRIPTION);
		setLabel(qtyCaption, StringRes.LBL_QTY);
		setLabel(confirmButton, StringRes.BTN_CONFIRM);
		
		if(detailsView != null) {
			detailsView.setLanguage(style);
		}
	}
	
	@Override
	public final void applyTheme(Theme theme) {
		super.applyTheme(theme);
		BaseFragment.setTextColorRes(titleView, ColorRes.FGCOLOR_TEXT_TITLE);
		
		if(detailsView != null) {
			detailsView.setTheme(theme);
		}
	}
	
	//===============================================================
	// Fragment methods
	//===============================================================
	
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Not attached to the container, because the fragment hands the view back for the
		// framework to attach.
		View view = inflater.inflate(LayoutRes.rightsubscriptionticket_view_ctrl, container, false);
		
		titleView = (TextView) view.findViewById(ViewIds.tv_Title);
		detailsView = (EvnoTraDetailsDataView) view.findViewById(ViewIds.pairView_EvnoTraItem);
		qtyCaption = (TextView) view.findViewById(ViewIds.lblCap_Qty);
		qtyField = (EditText) view.findViewById(ViewIds.txt_Qty);
		confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
		
		return view;
	}
	
	@Override public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if(confirmButton != null) {
			// The listener is set after the base setup; tapping calls confirm, which does its own
			// empty-input check.
			confirmButton.setOnClickListener(v -> confirm());
		}
	}
	
	@Override public final void v1() {
		super.v1();
		// Runs after the base call so the view gets the entitlement on every start.
		refreshOnStart();
	}
}
