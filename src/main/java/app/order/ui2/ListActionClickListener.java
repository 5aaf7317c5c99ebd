package app.order.ui2;

import android.view.View;

import java.util.ArrayList;

import h2.PageTransition;
import o2.Order;
import app.order.ui.PayeePanel;

/**
 * Click listener for the order list's selection actions. Depending on the action
 * it enters select mode, toggles select-all, opens the detail panel for the
 * selected orders, or leaves select mode.
 */
public final class ListActionClickListener implements View.OnClickListener {
	public final int action;
	public final PayeePanel owner;

	public ListActionClickListener(PayeePanel owner, int action) {
		this.action = action;
		this.owner = owner;
	}
	@Override
	public final void onClick(View view) {
		switch (action) {
		// The selection is emptied before entering mode 2, so every new selection starts from
		// none.
		case 0:
			if (owner.selectedCodes.size() > 0) {
				owner.selectedCodes.clear();
			}
			owner.setSelectMode(2);
			return;

		case 1: // select all, or clear if all are already selected
			ArrayList selectedCodes = owner.selectedCodes;
			boolean value;
			// The size check and refill happen under one lock. For example, 3 of 3 selected clears
			// the list, while 2 of 3 selects all three order IDs.
			synchronized (selectedCodes) {
				ArrayList orders = owner.getOrders();
				value = selectedCodes.size() != orders.size();
				selectedCodes.clear();
				if (value) {
					for (Order next : (ArrayList<Order>) orders) {
						selectedCodes.add(next.orderRef);
					}
				}
			}
			// The type panel keeps its own copy of the selection and is refilled after each
			// toggle.
			if (owner.typePanel != null) {
				selectedCodes = owner.selectedCodes;
				ArrayList items = owner.typePanel.items;
				items.clear();
				if (selectedCodes != null && selectedCodes.size() > 0) items.addAll(selectedCodes);
				owner.typePanel.update();
			}
			owner.updateButtons();
			return;

		case 2:
			owner.setSelectMode(1);
			selectedCodes = owner.selectedCodes;
			// The detail panel opens only when at least one order is selected. Screen mode 3 uses
			// the narrower width.
			if (selectedCodes.size() > 0) {
				owner.detailPanel.setCodes(selectedCodes);
				int width = owner.config.screenMode == 3 ? 500 : 1050;
				owner.openPanel(width, 650, null, owner.detailPanel, PageTransition.None, false);
			}
			return;

		// Any unlisted action only calls setSelectMode(1).
		default:
			owner.setSelectMode(1);
			return;
		}
	}
}
