package app.order.ui2;

import android.content.DialogInterface;

import o2.Order;
import app.order.ui.PayeePanel;

/**
 * Dialog click listener for order confirmation. On the positive button marks the
 * screen busy and submits the order, clearing busy again if the submit fails.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	public final PayeePanel panel;
	public final Order orderData;
	public ConfirmClickListener(PayeePanel panel, Order orderData) {
		this.panel = panel;
		this.orderData = orderData;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Busy is raised before submitting. A false return means nothing is pending, so it is
			// cleared at once. Any other button does nothing.
			panel.setBusy(true);
			if (!panel.submit(orderData)) panel.setBusy(false);
			return;
		default:
		}
	}
}
