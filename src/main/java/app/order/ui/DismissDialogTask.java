/*
 * Runnable that closes one of a PayeePanel's two dialogs when run: MODE_SINGLE targets
 * firstDialog, any other mode targets secondDialog, and a dialog that is null or not showing is
 * left alone.
 */
package app.order.ui;

import android.app.Dialog;

public final class DismissDialogTask implements Runnable
{
	public static final int MODE_SINGLE = 0;
	public static final int MODE_ITEMSELECT = 1;

	public final int mode;
	public final PayeePanel panel;

	public DismissDialogTask(PayeePanel panel, int value)
	{
		super();
		this.mode = value;
		this.panel = panel;
	}

	@Override
	public final void run()
	{
		if (this.mode == MODE_SINGLE)
		{
			Dialog dialog = panel.firstDialog;
			if (dialog != null && dialog.isShowing())
				panel.firstDialog.dismiss();
		}
		else
		{
			Dialog dialog = panel.secondDialog;
			if (dialog != null && dialog.isShowing())
				panel.secondDialog.dismiss();
		}
	}
}
