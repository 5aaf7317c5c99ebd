/*
 * Click handler bound to one action code of a TransactionScreen: code 0 turns on the screen's
 * loading state unless it is already busy, codes 1 and 2 open the selector with the first or
 * second filter and selection, and any other code loads the screen's selector items into its list
 * and shows the selector dialog.
 */
package app.transactions;

import android.view.View;

import java.util.ArrayList;

import model.ItemId;

import app.widgets.DialogHolder;

public final class ActionClickListener implements View.OnClickListener
{
	public final int action;
	public final TransactionScreen owner;

	public ActionClickListener(TransactionScreen owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		final int action = this.action;
		final TransactionScreen screen = this.owner;

		switch(action)
		{
		case DeferredAction.DLG_SHOW:
		{
			DialogHolder dialog = TransactionScreen.sharedDialog;
			if (!screen.isBusy)
			{ screen.setLoading(true); }
			break;
		}
		case DeferredAction.PICKER_SHOW:
			screen.showSelector(v, screen.firstFilter, screen.firstSelection);
			break;
		case DeferredAction.PICKER2_SHOW:
			screen.showSelector(v, screen.secondFilter, screen.secondSelection);
			break;
		default:
		{
			// Nothing is shown until both the selector list and its dialog exist.
			if (screen.selectorList != null && screen.selectorDialog != null)
			{
				ArrayList<ItemId> items = screen.selectorItems;
				screen.selectorList.setItems(items);
				screen.selectorList.setSelectedItem(screen.selectedItemId);
				// Fixed width, height grows with the item count
				int dx = 350,
					dy = 12 + items.size()*35;

				// For example, 5 items give a 350 by 187 dialog, since 12 + 5*35 = 187.
				screen.selectorDialog.resize(dx, dy);
				screen.selectorDialog.show();
			}
			break;
		}
		}
	}
}
