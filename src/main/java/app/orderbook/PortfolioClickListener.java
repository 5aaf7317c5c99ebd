/*
 * Click handler for the portfolio screen, where action picks the behavior. Action 0 shows the
 * layout's selected page through the host's navigator. Actions 1 and 2 move the view pager to page
 * 0 or 1 and refresh the position or order book view. Any other value opens stock search for the
 * equity market.
 */
package app.orderbook;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import base.BaseFragment;
import types.MarketType;
import types.QuoteAction;
import types.ScreenId;
import model.PlanInfo;
import navigation.Navigator;

public final class PortfolioClickListener implements View.OnClickListener {
	public final int action;
	public final PortfolioFragment host;

	public PortfolioClickListener(final PortfolioFragment fragment, final int action) {
		this.action = action;
		this.host = fragment;
	}

	@Override
	public final void onClick(final View view) {
		switch (this.action) {
		case 0: {
			final Navigator navigator = this.host.navHost.navigator;
			// If navHost has no navigator, the click does nothing.
			if (navigator != null) {
				navigator.show(this.host.layout.selectedPage, true);
			}
			
			break;
		}
		case 1: {
			final ViewPager2 pager = this.host.layout.viewPager;
			// The pager move and the refresh are null-checked separately, so either can run
			// without the other.
			if (pager != null) {
				pager.setCurrentItem(0);
			}
			final PositionView positionView = this.host.positionView;
			if (positionView != null) {
				positionView.refresh(false);
				break;
			}
			
			break;
		}
		case 2: {
			final ViewPager2 pager2 = this.host.layout.viewPager;
			if (pager2 != null) {
				pager2.setCurrentItem(1);
			}
			final OrderbookView orderbookView = this.host.orderbookView;
			if (orderbookView != null) {
				orderbookView.refresh(false);
				break;
			}
			
			break;
		}
		default: {
			final BaseFragment openScreen = this.host;
			openScreen.getClass();
			// The new PlanInfo carries only the screen id and the market.
			final PlanInfo stockInfo = new PlanInfo();
			stockInfo.screen = ScreenId.StockSearch;
			stockInfo.market = MarketType.Equity;
			openScreen.openScreen(QuoteAction.StockSearch, stockInfo);

			break;
		}
		}
	}
}
