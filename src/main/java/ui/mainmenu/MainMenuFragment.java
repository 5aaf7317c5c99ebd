/*
 * Runs the main menu screen: a composite control that hosts a watchlist page with a portfolio
 * summary as its header, plus a market selector and search, add and edit buttons. n1 and x1
 * inflate and wire the views. v1 and t1 subscribe to settings fields and to one account currency
 * list per market type, and s1, w1 and p1 undo these steps. Changes arrive through onDataChanged,
 * which re-points the currency subscriptions and rebuilds the portfolio contexts in
 * refreshPortfolioData. The selected market decides which stored profile the watchlist shows, and
 * search results and profile selections return through the callbacks to the watchlist. While the
 * equity session is connected and the app is not offline, a timer runs a heartbeat task every
 * second.
 */
package ui.mainmenu;

import watchlists.WatchlistFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Timer;

import app.model.QuoteSubscription;

import app.format.RequestBuilder;
import app.format.UiUtils;
import app.format.ViewUtils;

import app.portfolio.PortfolioCallback;


import event.AccountEvent;
import plan.PlanEvent;
import model.PlanInfo;

import result.ActionResult;

import account.AccountInfo;
import account.AccountContext;

import message.AccountMessage;
import message.Event;

import lang.Language;

import protocol.ResponseMessage;

import settings.SettingsProvider;

import data.DataSource;

import util.StringUtils;

import workspace.WorkspaceListener;

import base.BaseFragment;
import fragment.FragmentListener;
import fragment.QuoteListener;

import types.QuoteAction;
import types.MarketType;
import types.QuoteField;
import types.ScreenId;
import types.SessionStatus;
import types.AccountType;
import types.Theme;

import stream.HeartbeatTask;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.ViewIds;
import ui.resources.LayoutRes;
import ui.resources.StringRes;

public class MainMenuFragment extends BaseFragment implements WorkspaceListener,
        QuoteListener, FragmentListener, PortfolioCallback {

    public static final int DEFAULT_TAB = 0;

    /**
     * Holds the views found in n1. A field stays null when the layout lacks that id, which is why
     * later code checks each view before use.
     */
    public final MainMenuViews views;

    /**
     * Rebuilds the list from scratch, so repeated calls never duplicate keys. v1 registers and s1
     * unregisters settings listeners for exactly these six fields, so the list must hold the same
     * keys at both calls.
     */
    public final void loadClientIds() {
        synchronized (clientIdKeys) {
            if (clientIdKeys.size() > 0) {
                clientIdKeys.clear();
            }
            clientIdKeys.add(QuoteField.LastClientID);
            clientIdKeys.add(QuoteField.LastFuturesClientID);
            clientIdKeys.add(QuoteField.LastStockOptsClientID);
            clientIdKeys.add(QuoteField.TradeReqStatus);
            clientIdKeys.add(QuoteField.G2FFConnStatus);
            clientIdKeys.add(QuoteField.G2SOFConnStatus);
        }
    }

    /**
     * Created once in x1 through the screen factory and reused on later calls. It receives every
     * profile and market change.
     */
    public WatchlistFragment watchlist;
    /**
     * Created lazily in x1. It stays null until then, so an edit click before x1 does nothing.
     */
    public ProfileEditFragment profileEditor;

    public final ArrayList clientIdKeys;
    /**
     * Markets offered by the selector, in display order. A selector index maps straight to a
     * position here, and v1 rebuilds the list each time it runs.
     */
    public final ArrayList marketTypes;
    /**
     * None means no market is chosen yet. w1 resets the field to None so that the next v1 picks
     * EquityInfo again.
     */
    public QuoteAction currentMarket;

    /**
     * Non-null only while auto refresh is running.
     */
    public Timer refreshTimer;
    /**
     * The account currently watched for its currency list, one field per market type. The field is
     * null when that market has no currency set or no account was found.
     */
    public AccountInfo equityCurrencyList;
    public AccountInfo derivativesCurrencyList;
    public AccountInfo stockOptsCurrencyList;
    /**
     * Profile shown by the watchlist and extended by search results. It is null until a market or
     * profile is selected.
     */
    public QuoteSubscription currentProfile;

    public MainMenuFragment() {
        views = new MainMenuViews();
        watchlist = null;
        profileEditor = null;
        clientIdKeys = new ArrayList();
        marketTypes = new ArrayList();
        currentMarket = QuoteAction.None;
        equityCurrencyList = null;
        derivativesCurrencyList = null;
        stockOptsCurrencyList = null;
        currentProfile = null;
        refreshTimer = null;
    }

    /**
     * Stops the timer when offline or when asked to stop; otherwise starts one if none is running.
     * A cancelled java.util.Timer cannot schedule again, so it is set to null and a new one is
     * made next time. The null check also keeps a second enable from starting a second timer.
     */
    public final void setAutoRefresh(final boolean v) {
        if (settings.offlineMode || !v) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }
        } else {
            if (refreshTimer == null) {
                refreshTimer = new Timer();
                // The first run is immediate (delay 0L), then the task repeats every 1000 ms.
                refreshTimer.schedule(new HeartbeatTask(9, this), 0L, 1000L);
            }
        }
    }

    /**
     * Builds one title per entry of marketTypes, in the same order, so selector indexes line up
     * with markets. The list and the position of currentMarket (-1 if it is not listed) are handed
     * to UiUtils.runOnUiThread, since views are updated there.
     */
    public final void updateMarketTitles() {
        final ArrayList list = new ArrayList();
        final ArrayList arr = marketTypes;
        final int index = arr.indexOf(currentMarket);
        int id = 0;
        for (final QuoteAction action : (ArrayList<QuoteAction>) arr) {
            // Title resource chosen by the market's ordinal
            switch (action.ordinal()) {
                case 8:
                    id = StringRes.TT_STOCKOPTS_WL;
                    break;
                case 16:
                    id = StringRes.LBL_ALL;
                    break;
                case 18:
                    id = StringRes.TT_EQUITY_HK;
                    break;
                case 19:
                    id = StringRes.TT_EQUITY_US;
                    break;
                case 20:
                    id = StringRes.TT_EQUITY_AH;
                    break;
                case 21:
                    id = StringRes.TT_DERIVATIVES_WL;
                    break;
                default:
                    break;
            }
            String title = "-";
            if (id != 0) {
                title = UiUtils.getString(id);
            }
            list.add(title);
        }
        UiUtils.runOnUiThread(new androidx.activity.m_2(this, list, index, 7));
    }

    /**
     * Selecting the market that is already current returns early, so its profile is not reloaded.
     */
    public final void selectMarket(final QuoteAction current) {
        if (current == currentMarket) {
            return;
        }
        final ArrayList arr = marketTypes;
        int i = arr.indexOf(current);
        // An unknown market gives indexOf -1 and falls back to the first entry. For example,
        // onItemSelected passing None selects marketTypes[0].
        if ((i < 0) || (i > arr.size())) {
            i = 0;
        }
        currentMarket = (QuoteAction) arr.get(i);
        // Each market keeps its own stored profile
        final int ordinal = currentMarket.ordinal();
        // Ordinal 8 reads the profile stored under LocalStockOptsProfileID, ordinal 21 reads
        // LocalFuturesProfileID, and any other market reads LocalProfileID.
        final String key = ordinal != 8
                ? ordinal != 21 ? "LocalProfileID" : "LocalFuturesProfileID"
                : "LocalStockOptsProfileID";
        currentProfile = services.profileStore.getProfile(key, 4, true);
        if (watchlist != null) {
            if (watchlist.market != currentMarket) {
                watchlist.market = currentMarket;
                watchlist.marketVersion++;
            }
            // The profile is pushed even when the watchlist's market did not change, because a
            // profile was just reloaded from the store.
            watchlist.setProfile(currentProfile, true);
        }
        // Titles are rebuilt so that the index handed on matches the new currentMarket.
        updateMarketTitles();
    }

    /**
     * Search opens for the market type matching currentMarket: ordinal 8 gives StockOpts, ordinal
     * 21 gives Derivatives, and anything else gives Equity.
     */
    public final void openStockSearch() {
        MarketType m = MarketType.Equity;
        final int ordinal = currentMarket.ordinal();
        if (ordinal != 8) {
            if (ordinal == 21) {
                m = MarketType.Derivatives;
            }
        } else {
            m = MarketType.StockOpts;
        }
        PlanInfo info = new PlanInfo();
        info.screen = ScreenId.StockSearch;
        info.market = m;
        info.parent = this;
        navigate(QuoteAction.StockSearch, info);
    }

    /**
     * The three currency setters follow one pattern. If the new currency equals the current
     * subscription's clientId, the method returns early with no refresh. Otherwise the old account
     * stops notifying this fragment, the account for the new currency is fetched and watched for
     * CurrencyList, and the portfolio is rebuilt. A null currency only detaches; w1 uses this to
     * drop all three subscriptions.
     */
    public final void setDerivativesCurrency(final String currency) {
        if (derivativesCurrencyList != null
                && derivativesCurrencyList.clientId != null
                && derivativesCurrencyList.clientId.equals(currency)) {
            return;
        }
        if (derivativesCurrencyList != null) {
            // Detaching before replacing means the old account no longer reaches onDataChanged.
            derivativesCurrencyList.removeListener(this);
            derivativesCurrencyList = null;
        }
        AccountInfo orderInfo = null;
        if (currency != null) {
            orderInfo = accountStore.getAccount(AccountType.Derivatives, currency, true);
        }
        // If no account comes back, the field stays null and this market adds no connected
        // contexts.
        if (orderInfo != null) {
            derivativesCurrencyList = orderInfo;
            orderInfo.addListener(this, QuoteField.CurrencyList);
        }
        refreshPortfolioData();
    }

    /**
     * Same steps as setDerivativesCurrency, for AccountType.Equity.
     */
    public final void setEquityCurrency(final String currency) {
        if (equityCurrencyList != null
                && equityCurrencyList.clientId != null
                && equityCurrencyList.clientId.equals(currency)) {
            return;
        }
        if (equityCurrencyList != null) {
            equityCurrencyList.removeListener(this);
            equityCurrencyList = null;
        }
        AccountInfo orderInfo = null;
        if (currency != null) {
            orderInfo = accountStore.getAccount(AccountType.Equity, currency, true);
        }
        if (orderInfo != null) {
            equityCurrencyList = orderInfo;
            orderInfo.addListener(this, QuoteField.CurrencyList);
        }
        refreshPortfolioData();
    }

    /**
     * Same steps as setDerivativesCurrency, for AccountType.StockOpts.
     */
    public final void setStockOptsCurrency(final String currency) {
        if (stockOptsCurrencyList != null
                && stockOptsCurrencyList.clientId != null
                && stockOptsCurrencyList.clientId.equals(currency)) {
            return;
        }
        if (stockOptsCurrencyList != null) {
            stockOptsCurrencyList.removeListener(this);
            stockOptsCurrencyList = null;
        }
        AccountInfo orderInfo = null;
        if (currency != null) {
            orderInfo = accountStore.getAccount(AccountType.StockOpts, currency, true);
        }
        if (orderInfo != null) {
            stockOptsCurrencyList = orderInfo;
            stockOptsCurrencyList.addListener(this, QuoteField.CurrencyList);
        }
        refreshPortfolioData();
    }

    /**
     * Each enabled and connected market adds one AccountContext per currency. Each enabled but
     * disconnected market adds a single context with null ids. A connected market without a
     * currency list adds nothing. Example: equity connected with currencies HKD and USD,
     * derivatives enabled but disconnected and stock options disabled give three contexts, two for
     * equity and then one for derivatives.
     */
    public final void refreshPortfolioData() {
        final ArrayList contexts = new ArrayList();
        if (services.features.isEquityEnabled()) {
            if (settings.equityStatus == SessionStatus.Connected) {
                if (equityCurrencyList != null
                        && equityCurrencyList.currencies.size() > 0) {
                    final ArrayList arr = equityCurrencyList.currencies;
                    for (final Object o : arr) {
                        final String code = (String) o;
                        // Currencies for which the account returns no context are skipped.
                        final AccountContext context = equityCurrencyList.getAccountContext(code, true);
                        if (context != null) {
                            contexts.add(context);
                        }
                    }
                }
            } else {
                contexts.add(new AccountContext(null, null, AccountType.Equity));
            }
        }
        if (services.features.isDerivativesEnabled()) {
            if (settings.derivativesStatus == SessionStatus.Connected) {
                if (derivativesCurrencyList != null
                        && derivativesCurrencyList.currencies.size() > 0) {
                    final ArrayList arr = derivativesCurrencyList.currencies;
                    for (final Object o : arr) {
                        final String code = (String) o;
                        final AccountContext context = derivativesCurrencyList.getAccountContext(code, true);
                        if (context != null) {
                            contexts.add(context);
                        }
                    }
                }
            } else {
                contexts.add(new AccountContext(null, null, AccountType.Derivatives));
            }
        }
        if (services.features.isStockOptsEnabled()) {
            if (settings.stockOptsStatus == SessionStatus.Connected) {
                if (stockOptsCurrencyList != null
                        && stockOptsCurrencyList.currencies.size() > 0) {
                    final ArrayList arr = stockOptsCurrencyList.currencies;
                    for (final Object o : arr) {
                        final String code = (String) o;
                        final AccountContext context = stockOptsCurrencyList.getAccountContext(code, true);
                        if (context != null) {
                            contexts.add(context);
                        }
                    }
                }
            } else {
                contexts.add(new AccountContext(null, null, AccountType.StockOpts));
            }
        }
        final PortfolioMiniView port = views.viewPortfolio;
        if (port != null) {
            // The portfolio view receives the whole new list on every call.
            port.setDataContext(contexts);
        }
    }

    /**
     * Rebuilds marketTypes under its lock: the four equity markets always, and derivatives only
     * when that feature is on. It selects EquityInfo only when no market is chosen, then syncs the
     * three currency subscriptions from settings; each setter returns early when its currency is
     * unchanged.
     */
    @Override
    public final void v1() {
        super.v1();
        synchronized (marketTypes) {
            if (marketTypes.size() > 0) {
                marketTypes.clear();
            }
            marketTypes.add(QuoteAction.EquityInfo);
            marketTypes.add(QuoteAction.EquityInfoHK);
            marketTypes.add(QuoteAction.EquityInfoUS);
            marketTypes.add(QuoteAction.EquityInfoAH);
            if (services.features.isDerivativesEnabled()) {
                marketTypes.add(QuoteAction.DerivativesInfo);
            }
        }
        if (currentMarket == QuoteAction.None) {
            selectMarket(QuoteAction.EquityInfo);
        }
        // clientIdKeys is filled only by loadClientIds in x1, so this registration covers the six
        // fields only once x1 has run.
        settings.addListeners(this, clientIdKeys);
        setEquityCurrency(settings.equityCurrency);
        setDerivativesCurrency(settings.derivativesCurrency);
        setStockOptsCurrency(settings.stockOptsCurrency);
    }

    /**
     * Drops all three account subscriptions (each followed by a portfolio rebuild) and clears the
     * market so the next v1 selects EquityInfo again.
     */
    @Override
    public final void w1() {
        super.w1();
        setEquityCurrency(null);
        setDerivativesCurrency(null);
        setStockOptsCurrency(null);
        currentMarket = QuoteAction.None;
    }

    /**
     * Removes the settings listeners that v1 added and stops the refresh timer.
     */
    @Override
    public final void s1() {
        super.s1();
        settings.removeListeners(this, clientIdKeys);
        setAutoRefresh(false);
    }

    /**
     * Requests data, keeps the timer running only while the equity session is connected, and
     * rebuilds the portfolio list from the current subscriptions.
     */
    @Override
    public final void t1() {
        super.t1();
        requestData();
        setAutoRefresh(settings.equityStatus == SessionStatus.Connected);
        refreshPortfolioData();
    }

    /**
     * Empties the composite control and detaches this fragment as its listener before release,
     * then forgets every active subscriber. x1 adds the watchlist back.
     */
    @Override
    public final void p1() {
        super.p1();
        final CompositeCtrl comp = views.compCtrl;
        if (comp != null) {
            comp.clearContent();
            comp.listener = null;
            comp.release();
        }
        synchronized (activeSubscribers) {
            if (activeSubscribers.size() > 0) {
                activeSubscribers.clear();
            }
        }
    }

    /**
     * Inflates with attachToRoot false, so the returned view has no parent yet. The root is kept
     * in host.rootView and each child is stored in views.
     */
    @Override
    public final View n1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.mx_main_comp_ctrl, container, false);
        host.rootView = (ViewGroup) view;
        views.lblTitle = (TextView) view.findViewById(ViewIds.lblTitle);
        views.btnSearch = (ImageButton) view.findViewById(ViewIds.btnSearch);
        views.btnAdd = (RelativeLayout) view.findViewById(ViewIds.btnAdd);
        views.btnEdit = (RelativeLayout) view.findViewById(ViewIds.btnEdit);
        views.lblAdd = (TextView) view.findViewById(ViewIds.lblAdd);
        views.lblEdit = (TextView) view.findViewById(ViewIds.lblEdit);
        views.imgIcon = (ImageView) view.findViewById(ViewIds.imgIcon);
        views.viewTop = (ViewGroup) view.findViewById(ViewIds.viewTop);
        views.viewTopMenu = (ViewGroup) view.findViewById(ViewIds.viewTopMenu);
        views.viewBottom = (ViewGroup) view.findViewById(ViewIds.viewBottom);
        views.compCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        views.viewPortfolio = (PortfolioMiniView) view.findViewById(ViewIds.viewPortfolio);
        views.viewMarketSel = (UCTextSelectView) view.findViewById(ViewIds.viewMarketSel);
        views.dragToRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);
        return view;
    }

    @Override
    public final void x1(View view, Bundle savedInstanceState) {
        super.x1(view, savedInstanceState);
        if (views.btnSearch != null) {
            views.btnSearch.setOnClickListener(new MainMenuClickListener(this, 0));
        }
        if (views.btnAdd != null) {
            views.btnAdd.setOnClickListener(new MainMenuClickListener(this, 1));
        }
        if (views.btnEdit != null) {
            views.btnEdit.setOnClickListener(new MainMenuClickListener(this, 2));
        }

        if (views.viewPortfolio != null) {
            // The portfolio view is removed from the inflated layout because it is added again
            // below as a header of the composite control, and an Android view can have only one
            // parent.
            host.rootView.removeView(views.viewPortfolio);
        }
        if (views.compCtrl != null) {
            views.compCtrl.setFragmentManager(Y0());
            views.compCtrl.pageMode = 1;
            views.compCtrl.scrollable = true;
            views.compCtrl.attachRefreshLayout(views.dragToRefresh, true);
            views.compCtrl.setRefreshEnabled(true);
            views.compCtrl.listener = this;
        }
        if (views.viewMarketSel != null) {
            // Shows at most four market names at once. Selections reach onItemSelected.
            views.viewMarketSel.maxVisibleItems = 4;
            views.viewMarketSel.listener = this;
        }
        if (views.viewPortfolio != null) {
            views.viewPortfolio.callback = this;
            views.viewPortfolio.showHeader = false;
            views.compCtrl.addHeader(views.viewPortfolio);
        }

        // The watchlist is created only the first time and kept on later calls. Setting
        // fragmentListener makes this fragment receive its callbacks.
        if (watchlist == null) {
            watchlist = (WatchlistFragment) services.screenFactory.createScreen(
                    ScreenId.Watchlist, MarketType.None, true);
            watchlist.fragmentListener = this;
        }
        if (watchlist != null) {
            synchronized (activeSubscribers) {
                // The contains check keeps repeated x1 calls from listing the watchlist twice; p1
                // clears the list.
                if (!activeSubscribers.contains(watchlist)) {
                    activeSubscribers.add(watchlist);
                }
            }
        }
        views.compCtrl.addPage(watchlist, 0, Integer.MAX_VALUE);
        views.compCtrl.selectPage(watchlist);

        if (profileEditor == null) {
            profileEditor = new ProfileEditFragment();
            profileEditor.ownerFragment = this;
            profileEditor.fragmentListener = this;
        }
        // Fills the six settings keys that v1 registers and s1 unregisters.
        loadClientIds();

        if (views.compCtrl != null) {
            // Pages are refreshed only after the header and the watchlist page are in place.
            views.compCtrl.refreshPages();
        }
    }

    /**
     * Fetches fresh data whenever this becomes active; becoming inactive does nothing.
     */
    @Override
    public final void onActiveChanged(final Boolean v) {
        if (v) {
            requestData();
        }
    }

    @Override
    public final void onExpandChanged(final Boolean v) {
        if (watchlist != null) {
            watchlist.setExpanded(v);
        }
    }

    @Override
    public final void onProfileSelected(final PlanInfo info, final QuoteSubscription prof) {
        if (prof != null) {
            showProfile(prof);
        }
    }

    /** The watchlist shows the profile (an edited one again). */
    @Override
    public final void showProfile(final QuoteSubscription profile) {
        // Stored first, so that later search results in onPlanResult add symbols to this profile.
        currentProfile = profile;
        if (watchlist != null) {
            watchlist.setProfile(profile, true);
        }
    }

    /**
     * A result that is not a String, or that arrives while no profile is set, is dropped.
     */
    @Override
    public final void onPlanResult(final BaseFragment f, final PlanInfo info, final Object data) {
        // A symbol chosen in the search joins the current watchlist.
        if (data instanceof String && currentProfile != null) {
            currentProfile.addSymbol((String) data);
            // Showing the profile again pushes the changed symbol list to the watchlist.
            showProfile(currentProfile);
        }
    }

    /**
     * Plan actions, closes, cancels, starts and events need no handling here.
     */
    @Override
    public final void onPlanAction(final PlanInfo info, final ActionResult result) {
    }

    @Override
    public final void onPlanClosed(final PlanInfo info) {}

    @Override
    public final void onPlanCancelled(final PlanInfo info) {}

    @Override
    public final void onPlanStarted(final PlanInfo info) {}

    @Override
    public final void onPlanEvent(final PlanEvent event) {}

    /**
     * Closing any child fragment that reports to this fragment runs the layout update again.
     */
    @Override
    public final void onFragmentClosed(final BaseFragment f) {
        updateLayout(true);
    }

    @Override
    public final void onExpandStart() {}

    @Override
    public final void onCollapseStart() {}

    /**
     * Account type ordinals 1, 2 and 3 open the equity, derivatives and stock options trade
     * screens, passing the context along. A null context or any other ordinal opens nothing.
     */
    @Override
    public final void onAccountSelected(final AccountContext c) {
        QuoteAction action = QuoteAction.None;
        if (c != null) {
            switch (c.accountType.ordinal()) {
                case 1:
                    action = QuoteAction.EquityTrade;
                    break;
                case 2:
                    action = QuoteAction.DerivativesTrade;
                    break;
                case 3:
                    action = QuoteAction.StockOptionsTrade;
                    break;
                default:
                    break;
            }
        }
        if (action != QuoteAction.None) {
            final PlanInfo info = new PlanInfo();
            info.accountContext = c;
            navigate(action, info);
        }
    }

    /**
     * Settings fields 10 to 12 re-point one currency subscription, which rebuilds the portfolio
     * itself, and then return. Status fields 26, 28 and 29 fall through to a portfolio rebuild
     * only when that session is Connected or End; other status values are ignored. An account
     * change rebuilds the portfolio only for CurrencyList, and any other source or field does
     * nothing.
     */
    @Override
    public final void onDataChanged(final DataSource ds, final QuoteField field) {
        super.onDataChanged(ds, field);
        if (ds instanceof SettingsProvider) {
            final SettingsProvider setting = (SettingsProvider) ds;
            // Fields are identified by their ordinal
            switch (field.ordinal()) {
                case 10:
                    setEquityCurrency(setting.equityCurrency);
                    return;
                case 11:
                    setDerivativesCurrency(setting.derivativesCurrency);
                    return;
                case 12:
                    setStockOptsCurrency(setting.stockOptsCurrency);
                    return;
                case 26:
                    if ((setting.equityStatus != SessionStatus.Connected) &&
                            (setting.equityStatus != SessionStatus.End)) {
                        return;
                    }
                    // For equity, requestData returns unless the session is connected, and the
                    // timer runs only while connected, so an End status stops it.
                    boolean v = setting.equityStatus == SessionStatus.Connected;
                    requestData();
                    setAutoRefresh(v);
                    break;
                case 28:
                    if ((setting.derivativesStatus != SessionStatus.Connected)
                            && (setting.derivativesStatus != SessionStatus.End)) {
                        return;
                    }
                    break;
                case 29:
                    if ((setting.stockOptsStatus != SessionStatus.Connected)
                            && (setting.stockOptsStatus != SessionStatus.End)) {
                        return;
                    }
                    break;
                default:
                    return;
            }
        } else if (ds instanceof AccountInfo) {
            if (field != QuoteField.CurrencyList) {
                return;
            }
        } else {
            return;
        }
        refreshPortfolioData();
    }

    @Override
    public final void onResponse(final Event e) {
        // The cast is unchecked, so every event delivered here must be an AccountMessage.
        final AccountMessage msg = (AccountMessage) e;
        final String status = settings.equityCurrency;
        // Only replies for the current equity client id count. A messageType with ordinal 35 ends
        // the loading state that requestData turned on.
        if (!UiUtils.isSameText(msg.clientId, status)) {
            return;
        }
        if (msg.messageType.ordinal() == 35) {
            setLoading(false);
        }
    }

    /**
     * Skipped when offline or without a connected equity session. Loading is shown before sending
     * and cleared at once if no request could be built; otherwise onResponse clears it.
     */
    @Override
    public final void requestData() {
        if (settings.offlineMode || (settings.equityStatus != SessionStatus.Connected)) {
            return;
        }
        setLoading(true);
        String eqCurrency = settings.equityCurrency;
        ResponseMessage request = RequestBuilder.buildCashHoldingQuery(
                eqCurrency, appConfig.market);
        if (request != null) {
            sendRequest(request, new AccountEvent(eqCurrency));
        } else {
            setLoading(false);
        }
    }

    @Override
    public final void onPortfolioChanged() {
    }

    /**
     * An index past the end selects None, which selectMarket maps to the first market unless no
     * market is chosen yet. For example, index 7 with five markets gives marketTypes[0].
     */
    @Override
    public final void onItemSelected(UCTextSelectView ctrl, int index) {
        final ArrayList arr = marketTypes;
        QuoteAction action = QuoteAction.None;
        if (index < arr.size()) {
            action = (QuoteAction) arr.get(index);
        }
        selectMarket(action);
    }

    /**
     * Recolours the fixed parts from theme colours, then asks each custom control to restyle
     * itself.
     */
    @Override
    public final void applyTheme(final Theme theme) {
        super.applyTheme(theme);
        final ViewGroup rootView = host.rootView;
        if (rootView != null) {
            rootView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        }
        if (views.lblTitle != null) {
            views.lblTitle.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        }
        if (views.viewTop != null) {
            views.viewTop.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOP));
        }
        if (views.viewTopMenu != null) {
            views.viewTopMenu.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOPMENU));
        }
        if (views.viewBottom != null) {
            views.viewBottom.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_BOTTOM));
        }
        // With selector images, the search button gets a normal and a highlighted image; otherwise
        // it gets a single image.
        if (BaseFragment.useSelectorImages) {
            int n = UiUtils.getResourceId(ColorRes.IMG_BTN_SEARCH_MAG_N);
            int sel = UiUtils.getResourceId(ColorRes.IMG_BTN_SEARCH_MAG_H);
            StringUtils.setSelectorImage(views.btnSearch, n, sel, 0);
        } else if (views.btnSearch != null) {
            views.btnSearch.setImageResource(UiUtils.getResourceId(ColorRes.IMG_BTN_SEARCH_MAG));
        }
        final int sel = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF_H);
        StringUtils.setSelectorBackground(views.btnAdd, sel, 2);
        StringUtils.setSelectorBackground(views.btnEdit, sel, 2);
        UiUtils.runOnUiThread(new androidx.activity.k_2(24, this));

        final CompositeCtrl comp = views.compCtrl;
        if (comp != null) {
            comp.applyTheme();
        }
        final UCTextSelectView marketSel = views.viewMarketSel;
        if (marketSel != null) {
            marketSel.refreshStyle();
        }
        final PortfolioMiniView port = views.viewPortfolio;
        if (port != null) {
            port.refreshDisplay();
            final CustPageIndicator indicator = (CustPageIndicator) port.viewHolder.pageIndicator;
            if (indicator != null) {
                indicator.setItemDrawable(UiUtils.getResourceId(ColorRes.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            }
        }
    }

    /**
     * Market titles come from string resources, so updateMarketTitles rebuilds them in the new
     * language.
     */
    @Override
    public final void applyLanguage(final Language language) {
        applyLanguage();
        if (views.lblTitle != null) {
            views.lblTitle.setText(UiUtils.getString(StringRes.TT_MENU_MAIN));
        }
        if (views.viewMarketSel != null) {
            views.viewMarketSel.refreshStyle();
        }
        if (views.viewPortfolio != null) {
            views.viewPortfolio.refreshDisplay();
        }
        updateMarketTitles();
    }

    /**
     * Both button labels take the large font dimension and the title takes the extra-large one.
     * The incoming max is overwritten before it is used.
     */
    @Override
    public final void applyFontScale(float max) {
        max = UiUtils.getDimension(DimenRes.fontsize_large);
        if (views.lblTitle != null) {
            ViewUtils.setTextSize(views.lblTitle, UiUtils.getDimension(DimenRes.fontsize_x_large), true);
        }
        if (views.lblAdd != null) {
            ViewUtils.setTextSize(views.lblAdd, max, true);
        }
        if (views.lblEdit != null) {
            ViewUtils.setTextSize(views.lblEdit, max, true);
        }
        if (views.viewMarketSel != null) {
            views.viewMarketSel.refreshFontSize();
        }
        if (views.viewPortfolio != null) {
            views.viewPortfolio.refreshDisplay();
        }
    }

    /**
     * Scroll notifications need no handling.
     */
    @Override
    public final void onScrollEnd() {

    }

    @Override
    public final void onScrollStop() {

    }

    @Override
    public final void onScrollStart() {

    }

    /**
     * Pull-to-refresh reloads the composite control's content.
     */
    @Override
    public final void onRefresh() {
        if (views.compCtrl != null) {
            views.compCtrl.reloadContent();
        }
    }
}
