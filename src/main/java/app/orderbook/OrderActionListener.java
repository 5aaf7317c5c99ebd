package app.orderbook;

import android.view.View;

import app.portfolio.PortfolioFragment;
import base.BaseFragment;
import types.QuoteAction;
import model.PlanInfo;

/**
 * Action 0 opens amend and 1 opens cancel. Any other value opens order detail. Every action passes
 * the PlanInfo captured at construction.
 */
public final class OrderActionListener implements View.OnClickListener {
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
			final BaseFragment openScreen = this.host;
			final int n = PortfolioFragment.requestCode;
			// getClass() throws NullPointerException on a null host before openScreen is called.
			openScreen.getClass();
			openScreen.openScreen(QuoteAction.EquityAmendOrder, this.order);
			break;
		}
		case 1: {
			final BaseFragment openScreen2 = this.host;
			final int n2 = PortfolioFragment.requestCode;
			openScreen2.getClass();
			openScreen2.openScreen(QuoteAction.EquityCancelOrder, this.order);
			break;
		}
		default: {
			final BaseFragment openScreen3 = this.host;
			final int n3 = PortfolioFragment.requestCode;
			openScreen3.getClass();
			openScreen3.openScreen(QuoteAction.EquityOrderDetail, this.order);
			break;
		}
		}
	}
}
