/*
 * Runnable that carries one action code to a TransactionScreen so it can be posted to the screen's
 * handler: code 0 makes the screen's table interactive only while the screen is not busy, and any
 * other code dismisses the selector dialog if it is showing.
 */
package app.transactions;

import android.app.Dialog;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class DeferredAction implements Runnable
{
	public  static final int DLG_SHOW      = 0;
	public  static final int DLG_HIDE      = 1;
	/**
	 * PICKER_SHOW is 1, the same value as DLG_HIDE, so run() treats it as a hide.
	 */
	public  static final int PICKER_SHOW   = DLG_SHOW    + 1;
	public  static final int PICKER2_SHOW  = DLG_SHOW    + 2;
	public final TransactionScreen owner;
	public final int action;
	public DeferredAction(TransactionScreen owner, int action)
	{
		this.action = action;
		this.owner = owner;
	}
	@Override
	public final void run()
	{
		final int action = this.action;
		final TransactionScreen screen = this.owner;
		switch(action)
		{
		case DLG_SHOW:
			if (screen.table != null) {
				screen.table.setInteractive(!screen.isBusy);
			}
			break;
		default:
			Dialog pickerDialog = screen.selectorDialog;
			if (pickerDialog != null && pickerDialog.isShowing())
			{ pickerDialog.dismiss(); }
			break;
		}
	}
}
