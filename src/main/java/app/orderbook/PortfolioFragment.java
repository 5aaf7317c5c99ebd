package app.orderbook;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import base.BaseFragment;
import navigation.Navigator;

/**
 * The paged portfolio screen that PortfolioClickListener serves: positions on page 0 and the order
 * book on page 1 of a pager, inside a nav host. No screen of the app creates it: the portfolio
 * screen (app.portfolio.PortfolioFragment) shows those views without a pager.
 */
public class PortfolioFragment extends BaseFragment {
    public static int requestCode;

    public static final class NavHost {
        public Navigator navigator;
    }

    public static final class Layout {
        public ViewPager2 viewPager;
        public int selectedPage;
    }

    public final NavHost navHost = new NavHost();
    public final Layout layout = new Layout();
    public PositionView positionView;
    public OrderbookView orderbookView;
}
