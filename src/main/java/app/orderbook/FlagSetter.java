/*
 * Runnable that sets a StockRowHolder's dirty flag when run, whatever its action. The holder's
 * refresh methods clear the flag and then pass one of these to UiUtils.post.
 */
package app.orderbook;

public final class FlagSetter implements Runnable {
	public final int action;
	public final StockRowHolder target;

	public FlagSetter(final StockRowHolder holder, final int action) {
		this.action = action;
		this.target = holder;
	}

	@Override
	public final void run() {
		switch (this.action) {
		case 0: {
			((table.RowHolder)this.target).dirty = true;
			break;
		}
		default: {
			((table.RowHolder)this.target).dirty = true;
			break;
		}
		}
	}
}
