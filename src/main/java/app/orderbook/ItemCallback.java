/*
 * Single-method callback that is handed a Payee when a position is updated.
 */
package app.orderbook;

import account.Payee;

public interface ItemCallback {
	void onPositionUpdated(Payee payee);
}
