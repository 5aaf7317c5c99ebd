/*
 * Click handler that opens an order screen on the host fragment for its stored PlanInfo. Action 0
 * amends the order, 1 cancels it, and any other value shows its details.
 */
package app.orderbook;

import android.view.View;

import app.portfolio.PortfolioFragment;
import types.QuoteAction;
import model.PlanInfo;

public final class OrderActionListener implements View.OnClickListener {
	/**
	 * Must be non-null by the time of a click, because every branch of onClick dereferences it.
	 */
	public final PortfolioFragment host;
	public final PlanInfo order;
	public final int action;

	public OrderActionListener(final PortfolioFragment fragment,
			final PlanInfo orderInfo, final int action) {
		this.action = action;
		this.host = fragment;
		this.order = orderInfo;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.action) {
		case 0: {
			// getClass() throws NullPointerException on a null host before the screen is opened.
			this.host.getClass();
			this.host.openScreen(QuoteAction.EquityAmendOrder, this.order);
			break;
		}
		case 1: {
			this.host.getClass();
			this.host.openScreen(QuoteAction.EquityCancelOrder, this.order);
			break;
		}
		default: {
			this.host.getClass();
			this.host.openScreen(QuoteAction.EquityOrderDetail, this.order);
			break;
		}
		}
	}
}
