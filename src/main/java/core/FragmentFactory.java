/*
 * Builds the fragment for a ScreenId with one switch. Most cases just construct a screen class,
 * while the watchlist also loads a stored profile and the portfolio screens get a data context
 * from firstAccount. Any screen not listed falls to a plain fragment titled by titleOf. After the
 * switch every fragment is stamped with its screen and market, so create, createScreen and
 * createView all give the same result. firstAccount reads account ids from SettingsProvider and
 * account data from ClientDataStore.
 */
package core;

import app.format.ValueFormatter;
import account.AccountContext;
import account.AccountInfo;
import app.portfolio.PortfolioFragment;
import base.BaseFragment;
import data.ClientDataStore;
import service.WatchlistManager;
import settings.SettingsProvider;
import types.AccountType;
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
    /**
     * Every case assigns fragment and breaks, so no path reaches the stamping below with it unset.
     */
    public BaseFragment create(ScreenId screen, MarketType market, boolean isNew) {
        BaseFragment fragment;
        switch (screen) {
            case Watchlist:
                // The fragment is cast back to WatchlistFragment to set its profile; a Derivatives
                // market picks the futures profile id, and every other market, null included,
                // picks the local one.
                fragment = new WatchlistFragment();
                // The market's stored profile, as the main page's watchlist shows it.
                ((WatchlistFragment) fragment).profile = WatchlistManager.current().getProfile(
                        market == MarketType.Derivatives ? "LocalFuturesProfileID" : "LocalProfileID", 4, true);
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
            case FuturesQuote:
                fragment = new app.quote.ServiceLocator();
                break;
            case Futures:
                fragment = new app.futures.hkex.HkexFuturesFragment();
                break;
            case HistOrderbook:
                fragment = new app.orders.history.TradeHistoryFragment();
                break;
            case AmendOrder:
                fragment = new app.order.amend.AmendOrderFragment();
                break;
            case OrderDetails:
                fragment = new app.orders.view.OrderDetailsFragment();
                break;
            case CancelOrder:
                fragment = new app.order.amend.CancelOrderFragment();
                break;
            case PortfolioEquity:
            case PortfolioDerivatives:
            case PortfolioStockOptions:
                fragment = new PortfolioFragment();
                // All three portfolio screens share PortfolioFragment and differ only by the
                // account applied here; the context may be null when the account data has not come
                // yet, and it is applied before screenId and market are set below.
                fragment.applyDataContext(firstAccount(screen), false);
                break;
            case Quote:
                fragment = new quote.ui.QuotePage();
                break;
            case GalraTix:
                fragment = new app.galratix.GalraTixFragment();
                break;
            case Ticket:
                // The ticket is the one screen that takes the market in its constructor as well as
                // in the fields set below.
                fragment = new app.ticket.TradeFragment(market);
                break;
            case ChangePassword:
                fragment = new login.ChangePasswordPanel();
                break;
            case ClientInfo:
                fragment = new ui.clientinfo.ClientInfoCtrl();
                break;
            case StockTransfer:
                fragment = new app.transfer.StockTransferFragment();
                break;
            case EvnoTra:
                fragment = new evnotra.EvnoTraFragment();
                // The phone's compact columns, with the details button.
                fragment.viewMode = 5;
                break;
            case CashStatement:
                fragment = new app.transactions.TransactionScreen();
                break;
            case PendingTrans:
                fragment = new transactions.SymbolPanel();
                break;
            case EvnoTraDetails:
                fragment = new evnotra.EvnoTraDetailsFragment();
                break;
            case RightSubTicket:
                fragment = new evnotra.EvnoTraTicketFragment();
                break;
            case Slot35:
                fragment = new com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioFragment();
                break;
            case Slot36:
                fragment = new com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioDetailsFragment();
                break;
            case UserProfile:
                // UserProfile has its own fragment but still takes the title titleOf gives it, the
                // menu's user profile text.
                fragment = new app.ui2.UserProfileFragment(titleOf(screen, market));
                break;
            case EService:
                fragment = new app.eservice.EServiceFragment();
                break;
            default:
                // Screens with no case here, such as NewsStory or WebBrowser, get a placeholder
                // fragment showing only their title.
                fragment = new PlainFragment(titleOf(screen, market));
                break;
        }
        // Both market fields get the same value, so code reading either market or marketType sees
        // the requested market.
        fragment.screenId = screen;
        fragment.market = market;
        fragment.marketType = market;
        return fragment;
    }

    /**
     * Delegates to create with the same arguments, so it builds and stamps the fragment
     * identically.
     */
    public BaseFragment createScreen(ScreenId screen, MarketType market, boolean isNew) {
        return create(screen, market, isNew);
    }

    /**
     * Also delegates to create unchanged.
     */
    public BaseFragment createView(ScreenId screen, MarketType market, boolean isNew) {
        return create(screen, market, isNew);
    }

    /** The first currency account of the portfolio screen's market, or null before its data came. */
    static AccountContext firstAccount(ScreenId screen) {
        SettingsProvider settings = SettingsProvider.getInstance();
        // PortfolioEquity maps to Equity and PortfolioDerivatives to Derivatives; every other
        // screen, not only PortfolioStockOptions, falls through to StockOpts.
        AccountType type = screen == ScreenId.PortfolioEquity ? AccountType.Equity
                : screen == ScreenId.PortfolioDerivatives ? AccountType.Derivatives : AccountType.StockOpts;
        // Each account type has its own id in SettingsProvider: the client id for equity, and
        // separate ids for derivatives and stock options.
        String id = type == AccountType.Equity ? settings.clientId
                : type == AccountType.Derivatives ? settings.derivativesAccountId : settings.stockOptsAccountId;
        // A null id skips the lookup and leads to a null result.
        AccountInfo info = id == null ? null : ClientDataStore.getInstance().getAccountInfo(type, id, false);
        // Example: a derivatives account whose currencies list holds two entries gives the cash
        // context of the first entry; an account with an empty list, or no account at all, gives
        // null.
        return info == null || info.currencies.isEmpty() ? null : info.getCash(info.currencies.get(0), true);
    }

    /** The screen's title; the screens that the tooltips do not name take their menu title. */
    static String titleOf(ScreenId screen, MarketType market) {
        // Eleven screens take a fixed string resource; all others ask ValueFormatter for their
        // tooltip label with the market.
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
                // The market matters only on this path, since the fixed titles above ignore it.
                return ValueFormatter.getTooltipLabel(screen, market);
        }
    }
}
