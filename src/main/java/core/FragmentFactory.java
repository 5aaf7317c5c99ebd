package core;

import app.format.ValueFormatter;
import base.BaseFragment;
import base.PlainFragment;
import types.MarketType;
import types.ScreenId;
import ui.resources.StringRes;
import watchlists.WatchlistFragment;
import app.format.UiUtils;

/**
 * Creates the screen that serves each ScreenId. A screen whose fragment is not built gets the
 * plain fragment with the screen's title.
 */
public final class FragmentFactory {
    public BaseFragment create(ScreenId screen, MarketType market, boolean isNew) {
        BaseFragment fragment;
        switch (screen) {
            case Watchlist:
                fragment = new WatchlistFragment();
                break;
            case StockSearch:
                fragment = new app.ui3.TickerPanel();
                break;
            case Chart:
                fragment = new app.ui.update.ChartFragment();
                break;
            case IndexList:
                fragment = new app.index.table.SelectorDialog();
                break;
            case Futures:
                fragment = new app.futures.hkex.HkexFuturesFragment();
                break;
            default:
                fragment = new PlainFragment(titleOf(screen, market));
                break;
        }
        fragment.screenId = screen;
        fragment.market = market;
        return fragment;
    }

    public BaseFragment createScreen(ScreenId screen, MarketType market, boolean isNew) {
        return create(screen, market, isNew);
    }

    public BaseFragment createView(ScreenId screen, MarketType market, boolean isNew) {
        return create(screen, market, isNew);
    }

    /** The screen's title; the screens that the tooltips do not name take their menu title. */
    static String titleOf(ScreenId screen, MarketType market) {
        switch (screen) {
            case NewsStory:
                return UiUtils.getString(StringRes.TT_NEWS);
            case UserProfile:
                return UiUtils.getString(StringRes.TT_MENU_USER_PROFILE);
            case WebBrowser:
                return UiUtils.getString(StringRes.TT_WEB_BROWSER);
            case GreyMktDetail:
                return UiUtils.getString(StringRes.TT_GREYMKT);
            case Options:
                return UiUtils.getString(StringRes.TT_MENU_OPTIONS);
            case StockOptions:
                return UiUtils.getString(StringRes.TT_MENU_STOCKOPTIONS);
            case StockSearch:
                return UiUtils.getString(StringRes.TT_STOCK_SEARCH);
            case PortfolioEquity:
                return UiUtils.getString(StringRes.TT_MENU_EQUITY_TRADE);
            case PortfolioDerivatives:
                return UiUtils.getString(StringRes.TT_MENU_DERIVATIVES_TRADE);
            case PortfolioStockOptions:
                return UiUtils.getString(StringRes.TT_MENU_STOCKOPTIONS_TRADE);
            case EService:
                return UiUtils.getString(StringRes.TT_MENU_ESERVICE);
            default:
                return ValueFormatter.getTooltipLabel(screen, market);
        }
    }
}
