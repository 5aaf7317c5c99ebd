/*
 * Forwards a click on an image button in the table to the host's adapter as an action, marked as
 * an execute or a detail action according to the actionType given at construction. Clicks are
 * dropped when the host has no data or no adapter.
 */
package evnotra;

import android.view.View;
import android.widget.ImageButton;

import types.QuoteField;

import table.BaseTableAdapter;

/**
 * Click listener for the execute and detail buttons
 **/
public final class ActionButtonListener implements View.OnClickListener {

	//===============================================================
	// Variables
	//===============================================================
	
	public final ActionHost fragment;
	/**
	 * Selects the action that is reported: 0 reports QuoteField.BtnExec, and any other value
	 * reports QuoteField.BtnDetail.
	 */
	public final int actionType;
	
	//===============================================================
	// Constructor
	//===============================================================
	
	public ActionButtonListener(ActionHost fragment, int actionType) {
		super();
		this.actionType = actionType;
		
		this.fragment = fragment;
	}
	
	//===============================================================
	// Notifications
	//===============================================================
	
	@Override
	public final void onClick(View view) {
		
		switch(actionType) {
		case 0:
		{
			ActionHost context = fragment;
			
			// Views that are not ImageButtons are ignored, and so is a host whose data is still
			// null.
			if(view instanceof ImageButton && context.data != null) {
				BaseTableAdapter adapter = context.adapter;
				if(adapter != null) {
					// Passes the host's current sort order and sort field, with Integer.MIN_VALUE
					// as the last argument.
					adapter.notifyAction(view, context.sortOrder, context.sortField, QuoteField.BtnExec, Integer.MIN_VALUE);
				}
			}
		}
			return;
		default:
		{
			ActionHost context = fragment;
			
			if(view instanceof ImageButton && context.data != null) {
				BaseTableAdapter adapter = context.adapter;
				if(adapter != null) {
					adapter.notifyAction(view, context.sortOrder, context.sortField, QuoteField.BtnDetail, Integer.MIN_VALUE);
				}
			}
		}
			return;
		}
		
	}

}
