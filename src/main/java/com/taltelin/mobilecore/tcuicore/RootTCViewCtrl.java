/*
 * Runs the app's single root activity, which owns the screen area, the bottom menu, the status
 * bar, the number pad and the slide-out drawer. Every navigation request from the menu, a screen
 * or a panel goes into navigateTo. navigateTo turns a QuoteAction into a screen and market on a
 * PlanInfo, redirects to a login action when the needed session is not Connected, and otherwise
 * shows a panel or a factory-built fragment. Two lists move in step: fragmentBackStack holds the
 * shown fragments and navigationStack holds the actions that opened them. Pushes happen in
 * navigateTo, and onFragmentClosed pops both and redraws the menu. Lifecycle callbacks register
 * setting listeners and reapply language and theme. The order-details callbacks send account
 * queries and match replies on the app's event bus.
 */
package com.taltelin.mobilecore.tcuicore;

import app.format.RequestBuilder;
import app.orders.view.OrderDetailsFragment;
import app.orders.view.OrderFilter;
import a3.BarHolder;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.v_2;

import r.Codes;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import ui.resources.AnimRes;
import core.AppContext;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import app.trading.Environment;

import base.BaseFragment;
import fragment.QuoteListener;

import handlers.RootClickListener;

import holders.RootViewHolder;
import holders.WarrantViewHolder;

import java.util.ArrayList;
import java.util.Locale;

import lang.Language;

import g2.BrokerListener;
import data.DataSource;
import app.ui3.StatusListener;

import login.LoginPanel;
import login.OrderUpdateEvent;

import model.PlanInfo;

import panelbase.BasePanel;

import panels.DerivativesPanel;
import panels.EquityPanel;
import panels.NewsPanel;
import panels.StockOptionsPanel;

import rootui.ActionTask;
import rootui.BaseActivity;
import rootui.LabelUpdater;

import app.ui4.DialogHelper;
import server.ServerConfig;

import config.AppConfig;
import settings.SettingsProvider;

import util.StringUtils;

import r2.AccountMode;
import types.MarketType;
import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import types.SessionStatus;
import types.Theme;

import app.format.UiUtils;

import l3.BaseView;
import views.NavigationListener;
import views.StatusViewListener;

public class RootTCViewCtrl extends BaseActivity implements NavigationListener, QuoteListener,
        BrokerListener, StatusViewListener, OrderFilter {

	public static final int DEFAULT_FLAG = 0;
    /**
     * Holds the views that onCreate looks up. findViewById returns null for an id missing from the
     * layout, so every method that uses these views null-checks them first.
     */
    public final RootViewHolder viewHolder = new RootViewHolder(null);
	
	//fragment backstack for back navigation
	public final ArrayList<v_2> fragmentBackStack = new ArrayList<v_2>();
	
	//panels have to be kept beyond backstack
	public EquityPanel equityPanel;
	/**
	 * Like equityPanel, this panel and the next two are created only in onCreate, and only while
	 * the field is still null. Each gets this activity as controller. navigateTo reuses them
	 * through panelId instead of asking the fragment factory, so their state outlives a cleared
	 * back stack.
	 */
	public DerivativesPanel derivativesPanel;
	public StockOptionsPanel stockOptionsPanel;
	public NewsPanel newsPanel;
	/**
	 * Non-null only while the stock search screen is shown in frame_Overlay, outside
	 * fragmentBackStack. navigateTo sets it and hideOverlay clears it. onBackPressed and
	 * onNavigateAndClear check it before the back stack.
	 */
	public v_2 overlayFragment;
	/**
	 * Shown by navigateTo's case 37 with keepStack true, so it stacks above the current screen
	 * instead of replacing the stack.
	 */
	public OrderUpdateEvent equityLoginPanel;
	/**
	 * Shown by case 38, again stacked above the current screen.
	 */
	public LoginPanel derivativesLoginPanel;
	/**
	 * Shown by case 39. It is the only login panel created with autoClose set.
	 */
	public LoginPanel loginPanel;

	/**
	 * Guarded by its own lock. addStatusListener skips a listener that is already present, and
	 * removeStatusListener skips one that is absent, so each listener appears at most once.
	 */
	public final ArrayList<StatusListener> statusListeners = new ArrayList<StatusListener>();
		
	// for handling menu navigation
	public final ArrayList<QuoteAction> navigationStack = new ArrayList<QuoteAction>();

	/**
	 * The fields assigned here are not declared in this class, so they are inherited from
	 * BaseActivity. app, config and settings are the shared singletons that every later method
	 * reads, so they must be set before onCreate runs.
	 */
	public RootTCViewCtrl() {
		pendingTarget = null;
		pendingData = null;
		screenMode = 1;
		app = (AppContext) AppContext.instance;
		config = AppConfig.getInstance();
		settings = SettingsProvider.getInstance();
	}
	
	/**
	 * Appends without checking for duplicates. It locks the list itself, the same lock used by
	 * currentNavigation, popNavigationStack and the clear in navigateTo.
	 */
	public final void pushNavigation(QuoteAction action){
		synchronized (navigationStack){
			navigationStack.add(action);
		}	
	}
	/**
	 * Returns QuoteAction.None for an empty stack, so callers can compare or take ordinal()
	 * without a null check.
	 */
	public final QuoteAction currentNavigation(){
		QuoteAction value = QuoteAction.None;
		synchronized (navigationStack){
			if (navigationStack.size() > 0){
				value = navigationStack.get(navigationStack.size()-1);
			}	
		}
		return value;
	}

	/**
	 * Never removes the last entry: [Main, EquityInfo] becomes [Main], and [Main] stays [Main].
	 * This keeps a current action for updateMenu after the first screen is closed.
	 */
	public final void popNavigationStack(){
		synchronized (navigationStack){
			if (navigationStack.size() > 1){
				navigationStack.remove(navigationStack.size()-1);
			}	
		}
	}

	/**
	 * Returns false only for a null fragment. With isPop, the last entry is dropped and the passed
	 * fragment is not added, because showPreviousFragment passes the entry that is then on top.
	 * Otherwise the fragment is appended: [A, B] plus C gives [A, B, C] with keepStack and [C]
	 * without. The view change is posted to the UI thread through LabelUpdater with the same
	 * flags.
	 */
	public final Boolean showFragment(v_2 fragment, Boolean keepStack, Boolean isPop) {
		Boolean value = false;
		if (fragment == null){
			return value;
		}
		
		if (isPop){
			// pop from backstack
			fragmentBackStack.remove(fragmentBackStack.size()-1);
		} else {
			//clear backstack
			if (!keepStack){
				fragmentBackStack.clear();
			}
			fragmentBackStack.add(fragment);
		}
		
		//show fragment
		UiUtils.post(new LabelUpdater(this, fragment, isPop, keepStack));
		value = true;
		return value;
	}
	
	/**
	 * Needs at least two entries. With [A, B, C] it shows B as a pop, leaving [A, B]. With one
	 * entry nothing happens, so the first screen stays.
	 */
	public final void showPreviousFragment(){
		int size = fragmentBackStack.size();
		v_2 fragment = null;
		if (size > 1){
			fragment = fragmentBackStack.get(size - 2);
		}
		if (fragment != null){
			showFragment(fragment, false, true);
		}
	}
	
	/**
	 * Runs in two steps. First, the switch fills in option's screen and market, and sets panelId,
	 * keepStack and the login flags. Then the screen is either shown or replaced by a login action
	 * through a recursive call. option is written in place, so a PlanInfo passed by the caller
	 * comes back with the screen and market the switch chose.
	 */
	public final void navigateTo(QuoteAction action, PlanInfo option){
        // Re-selecting the action already on top of the navigation stack with nothing to open
        // (a menu item) does nothing, and None is never navigated to. This also makes the Main
        // navigation in onStart a no-op while Main is already current. An action that carries
        // what it opens (a chart of another symbol) opens it.
        if ((action == QuoteAction.None) || (action == currentNavigation() && option == null)) return;

        // doLogin means "do not open a screen here". The doLoginFirst, doLoginSecond and
        // doLoginThird flags pick which login action follows. Cases 37 to 39, 56 and case 42 in TS
        // mode set only doLogin, so the redirect branch returns at once after the work the case
        // did itself.
        boolean doLogin = false;
        boolean doLoginFirst = false;
        boolean doLoginSecond = false;
        boolean doLoginThird = false;
        boolean keepStack = false;
        int panelId = 1;  // 1 = fragment from the factory, 2 = equityPanel, 3 = derivativesPanel, 4 = stockOptionsPanel, 5 = newsPanel
        // Menu taps arrive with no option. A fresh PlanInfo lets every case write screen, market
        // and url without a null check.
        if (option == null) {
            option = new PlanInfo(ScreenId.None);
        }

        // Read once per call. Each session-bound case below sets doLogin only when its session is
        // not Connected.
        boolean loggedInFirst = settings.equityStatus == SessionStatus.Connected;
        boolean loggedInSecond = settings.derivativesStatus == SessionStatus.Connected;
        boolean loggedInThird = settings.stockOptsStatus == SessionStatus.Connected;

        // actions are matched by their position in QuoteAction
        switch (action.ordinal()){
            case 1:
                panelId = 2;
                break;
            // Each session-bound case copies doLogin into its own numbered flag, so the redirect
            // at the end knows which login to open. With the session Connected, both flags stay
            // false and the screen opens directly.
            case 3:
                doLogin = !loggedInFirst;
                doLoginFirst = doLogin;
                option.screen = ScreenId.PortfolioEquity;
                break;
            case 4:
                doLogin = !loggedInFirst;
                doLoginFirst = doLogin;
                option.screen = ScreenId.HistOrderbook;
                // keepStack true opens the screen on top of both stacks, so closing it returns to
                // the screen below. Cases that leave it false clear both stacks first.
                keepStack = true;
                break;
            case 5:
                doLogin = !loggedInSecond;
                doLoginSecond = doLogin;
                option.screen = ScreenId.PortfolioDerivatives;
                break;
            case 6:
                doLogin = !loggedInSecond;
                doLoginSecond = doLogin;
                option.screen = ScreenId.HistOrderbook;
                option.market = MarketType.Derivatives;
                keepStack = true;
                break;
            case 7:
                doLogin = !loggedInThird;
                doLoginThird = doLogin;
                option.screen = ScreenId.PortfolioStockOptions;
                option.market = MarketType.StockOpts;
                break;
            // Both actions open the same panel, whose setAction call later tells it which one was
            // used.
            case 8:
            case 9:
                doLogin = !loggedInThird;
                doLoginThird = doLogin;
                panelId = 5;
                break;
            case 10:
                doLogin = !loggedInThird;
                doLoginThird = doLogin;
                option.screen = ScreenId.Ticket;
                option.market = MarketType.StockOpts;
                keepStack = true;
                break;
            // Amend and cancel for this market carry no session check, unlike the ticket and order
            // book cases around them.
            case 11:
                option.screen = ScreenId.AmendOrder;
                option.market = MarketType.StockOpts;
                keepStack = true;
                break;
            case 12:
                option.screen = ScreenId.CancelOrder;
                option.market = MarketType.StockOpts;
                keepStack = true;
                break;
            case 13:
                doLogin = !loggedInThird;
                doLoginThird = doLogin;
                option.screen = ScreenId.HistOrderbook;
                option.market = MarketType.StockOpts;
                keepStack = true;
                break;
            case 14:
                option.screen = ScreenId.News;
                option.market = MarketType.Full;
                keepStack = true;
                break;
            case 15:
                option.screen = ScreenId.NewsStory;
                keepStack = true;
                break;
            // All six actions share one panel, take no session check and leave keepStack false, so
            // showing them clears both stacks.
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 27:
                panelId = 3;
                break;
            case 21:
            case 25:
            case 26:
                doLogin = !loggedInSecond;
                doLoginSecond = doLogin;
                panelId = 4;
                break;
            case 28:
            case 29:
            case 30:
                option.screen = ScreenId.Quote;
                keepStack = true;
                break;
            case 31:
                option.screen = ScreenId.GalraTix;
                keepStack = true;
                break;
            case 32:
                doLogin = !loggedInSecond;
                doLoginSecond = doLogin;
                option.screen = ScreenId.Options;
                break;
            case 33:
                doLogin = !loggedInThird;
                doLoginThird = doLogin;
                option.screen = ScreenId.StockOptions;
                option.market = MarketType.StockOpts;
                break;
            case 34:
                doLogin = !loggedInFirst;
                doLoginFirst = doLogin;
                option.screen = ScreenId.Ticket;
                option.market = MarketType.Equity;
                keepStack = true;
                break;
            case 35:
                doLogin = !loggedInSecond;
                doLoginSecond = doLogin;
                option.screen = ScreenId.Ticket;
                option.market = MarketType.Derivatives;
                keepStack = true;
                break;
            case 36:
                option.screen = ScreenId.StockSearch;
                keepStack = true;
                break;
            case 37:
                // showFragment returns true for any non-null panel. The case then pushes the
                // action and redraws the menu itself, because doLogin true skips the shared show
                // code below. With no numbered login flag set, the redirect branch then returns.
                if (showFragment(equityLoginPanel, true, false)){
                    pushNavigation(action);
                    updateMenu();
                }
                doLogin = true;
                break;
            case 38:
                if (showFragment(derivativesLoginPanel, true, false)){
                    pushNavigation(action);
                    updateMenu();
                }
                doLogin = true;
                break;
            case 39:
                if (showFragment(loginPanel, true, false)){
                    pushNavigation(action);
                    updateMenu();
                }
                doLogin = true;
                break;
            case 41:
                option.screen = ScreenId.UserProfile;
                keepStack = true;
                break;
            // The resulting URL is the base, then "?theme=", then "2" when the configured theme's
            // ordinal is 1 or "1" otherwise, then "&language=" and the code from
            // ServerConfig.languageCode. For example, the base with theme ordinal 1 gives
            // "<base>?theme=2&language=<code>".
            case 42: {
                ServerConfig serverConfig = app.serverConfig;
                StringBuilder builder = new StringBuilder();
                String baseUrl = serverConfig.openAccountUrl;
                // The backup URL is used only when the primary one is empty and the feature flag
                // is on.
                if (StringUtils.isEmpty(baseUrl) && ServerConfig.shared.features.useBackupOpenAccount) {
                    baseUrl = serverConfig.openAccountBackupUrl;
                }
                // With both URLs empty, the builder stays empty and urlEmbed is "". TS mode then
                // launches nothing, and other modes open the screen with that empty url.
                if (!StringUtils.isEmpty(baseUrl)) {
                    Locale locale = Locale.US;
                    builder.append(String.format(locale, "%s?", baseUrl));
                    AppConfig serverAppConfig = ServerConfig.appConfig;
                    String themeCode;
                    if (serverAppConfig.theme.ordinal() != 1) {
                        themeCode = null;
                    } else {
                        themeCode = "2";
                    }
                    builder.append(String.format(locale, "theme=%s", themeCode == null ? "1" : themeCode));
                    builder.append(String.format(locale, "&language=%s",
                            ServerConfig.languageCode(serverAppConfig.language)));
                }
                String urlEmbed = builder.toString();
                // In TS mode the URL opens outside the app through an ACTION_VIEW intent. doLogin
                // true then ends the call with no screen shown and nothing pushed. In other modes
                // the URL opens in the in-app EService screen, stacked above the current one.
                if (settings.accountMode == AccountMode.TS) {
                    if ((!StringUtils.isEmpty(urlEmbed))) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Uri.parse(urlEmbed) != null) {
                            intent.setData(Uri.parse(urlEmbed));
                            startActivity(intent);
                        }
                    }

                    doLogin = true;
                    keepStack = false;
                } else {
                    option.screen = ScreenId.EService;
                    option.market = MarketType.OpenAccount;
                    option.url = urlEmbed;
                    keepStack = true;
                    doLogin = false;
                }
                break;
            }
            case 43:
                doLogin = !loggedInFirst;
                doLoginFirst = doLogin;
                option.screen = ScreenId.EService;
                option.market = MarketType.IPO;
                keepStack = true;
                break;
            case 44:
                doLogin = !loggedInFirst;
                doLoginFirst = doLogin;
                option.screen = ScreenId.EService;
                keepStack = true;
                break;
            // The URL uses the https scheme, the finiHost as host and a fixed path, followed by a
            // lang query parameter from the configured language. An empty finiHost leaves url as
            // "", and the screen still opens because that value is not null.
            case 45: {
                ServerConfig serverConfig = app.serverConfig;
                StringBuilder builder = new StringBuilder();
                String finiHost = serverConfig.finiHost;
                if (!StringUtils.isEmpty(finiHost)) {
                    Locale locale = Locale.US;
                    builder.append(String.format(locale, "%s://%s/%s?", "https", finiHost, "finipage/home"));
                    builder.append(String.format(locale, "lang=%s",
                            ServerConfig.languageCode(ServerConfig.appConfig.language)));
                }
                String finiUrl = builder.toString();
                option.screen = ScreenId.EService;
                option.market = MarketType.FINI;
                option.url = finiUrl;
                keepStack = true;
                break;
            }
            case 49:
                option.screen = ScreenId.AmendOrder;
                option.market = MarketType.Equity;
                keepStack = true;
                break;
            case 50:
                option.screen = ScreenId.AmendOrder;
                option.market = MarketType.Derivatives;
                keepStack = true;
                break;
            case 51:
                option.screen = ScreenId.CancelOrder;
                option.market = MarketType.Equity;
                keepStack = true;
                break;
            case 52:
                option.screen = ScreenId.CancelOrder;
                option.market = MarketType.Derivatives;
                keepStack = true;
                break;
            case 55:
                option.screen = ScreenId.WebBrowser;
                keepStack = true;
                break;
            // The link from the caller's option opens outside the app. doLogin true then ends the
            // call without changing the in-app screen or stacks.
            case 56:
                if (!StringUtils.isEmpty(option.link)) {
                    String urlSocialMedia = option.link;
                    if ((!StringUtils.isEmpty(urlSocialMedia))) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Uri.parse(urlSocialMedia) != null) {
                            intent.setData(Uri.parse(urlSocialMedia));
                            startActivity(intent);
                        }
                    }
                }

                doLogin = true;
                break;
            case 57:
                option.screen = ScreenId.ChangePassword;
                option.market = MarketType.ChangePW;
                keepStack = true;
                break;
            case 58:
                option.screen = ScreenId.ChangePassword;
                option.market = MarketType.Futures;
                keepStack = true;
                break;
            case 59:
                option.screen = ScreenId.ChangePassword;
                option.market = MarketType.StockOpts;
                keepStack = true;
                break;
            case 61:
                option.screen = ScreenId.GreyMktDetail;
                keepStack = true;
                break;
            case 62:
                option.screen = ScreenId.OrderDetails;
                option.market = MarketType.Equity;
                keepStack = true;
                break;
            // Ordinals not listed keep panelId 1 and keepStack false, and leave option's screen as
            // given (ScreenId.None when the caller passed null). They reach the fragment factory
            // and clear both stacks.
            default:
                break;
        }

        if (!doLogin) {
            // This mirrors showFragment, which gets the same keepStack and clears
            // fragmentBackStack. Clearing both keeps the two stacks the same length.
            if (!keepStack) {
                synchronized (navigationStack){
                    if (navigationStack.size() > 0){
                        navigationStack.clear();
                    }
                }
            }

            // The search screen lives in the overlay and never enters fragmentBackStack. Leaving
            // its action off navigationStack keeps the two stacks aligned, since onFragmentClosed
            // pops nothing for it.
            if (!action.equals(QuoteAction.StockSearch)){
                pushNavigation(action);
            }
            // The current selection survives only when the search is being opened.
            if (option.screen != ScreenId.StockSearch) {
                settings.clearSelection(null);
            }

            if (panelId != 1) {
                BasePanel panel = null;
                // No panel case sets keepStack, so a panel is always shown with a cleared back
                // stack and navigation stack.
                final Boolean isTrade = keepStack;
                // The switch matches the value returned by Codes.decode, not panelId itself.
                switch (Codes.decode(panelId)) {
                    case 1:
                        panel = equityPanel;
                        break;
                    case 2:
                        panel = derivativesPanel;
                        break;
                    case 3:
                        panel = stockOptionsPanel;
                        break;
                    case 4:
                        panel = newsPanel;
                        break;
                }
                // Several actions share one panel, for example the six that use panelId 3, so the
                // panel is told which action opened it.
                panel.setAction(action);
                showFragment(panel, isTrade, false);
            } else {
                // showFragment below receives !isMenu, which equals keepStack, matching the
                // navigation stack handling above.
                final Boolean isMenu = !keepStack;
                // listener is set to this activity so the screen's close and navigation calls come
                // back here. The plan is assigned both directly and through setPlan.
                final BaseFragment fragment = app.fragmentFactory
                        .create(option.screen, option.market, true);
                fragment.listener = this;
                fragment.plan = option;
                // The screen gets what it opens with: the account tapped, or the order or symbol.
                if (option.accountContext != null || option.payload != null) {
                    // When both are set, accountContext wins and payload is not passed here.
                    fragment.applyDataContext(option.accountContext != null ? option.accountContext : option.payload, false);
                }

                // Cases 42 (outside TS mode) and 45 always set url. Other actions carry one only
                // if the caller's option did.
                if (option.url != null) {
                    fragment.setUrl(option.url);
                }
                fragment.setPlan(option);

                final boolean isSearch = option.screen.equals(ScreenId.StockSearch);

                if (isSearch) {
                    // The overlay is built only when none is up. A search requested while one is
                    // showing leaves the screen as it is.
                    if (overlayFragment == null) {
                        final FrameLayout frame = (FrameLayout) findViewById(ViewIds.frame_Overlay);
                        if (frame != null) {
                            frame.setVisibility(View.VISIBLE);
                        }

                        // Stored before the fragment calls below so hideOverlay, onBackPressed and
                        // onNavigateAndClear can find it.
                        overlayFragment = fragment;
                        final o0_2 fm = y_3.y();
                        final androidx.fragment.app.a_2 fty = new androidx.fragment.app.a_2(fm);
                        fty.j(
                                AnimRes.slide_in_right, AnimRes.slide_out_left
                        );
                        fty.c();
                        fty.i(
                                ViewIds.frame_Overlay, overlayFragment
                        );
                        fty.e(false);
                    }
                } else {
                    showFragment(fragment, !isMenu, false);
                }
                // The item the action opens with (the order of an order row) goes to the screen once it shows.
                final Object item = option.payload;
                // When accountContext was null, this payload already went through applyDataContext
                // above. The screen then receives it a second time here, after posting.
                if (item != null) {
                    UiUtils.post(() -> fragment.setData(item));
                }
            }

            // Runs after the push above, so the menu reflects the action just opened.
            updateMenu();
        } else {
            // At most one numbered flag is set by any case, so the order of checks only picks
            // which one applies. With none set, the call returns without navigating.
            QuoteAction newAction = QuoteAction.Main;
            if (doLoginFirst) {
                // Equity login needs equity or trade permission. Without both, an info dialog
                // shows and the current screen stays.
                if (!Environment.hasEquityPermission() && !Environment.hasTradePermission()) {
                    DialogHelper.showInfo(UiUtils.getString(StringRes.MSG_NO_PERMISSION));
                    return;
                }
                newAction = QuoteAction.LoginEquity;
            } else if (doLoginSecond) {
                newAction = QuoteAction.LoginDerivatives;
            } else if (doLoginThird) {
                newAction = QuoteAction.LoginStockOpts;
            } else {
                return;
            }

            navigateTo(newAction, null);
        }
	}

	/**
	 * Builds the menu items from the current navigation action's ordinal and posts them, with the
	 * item to highlight, to the UI thread through LabelUpdater. Ordinals not listed give an empty
	 * list, and the menu is posted with isGone true.
	 */
	public final void updateMenu(){
		UCMenuView menu = (UCMenuView) viewHolder.menu;
		if (menu == null){
			return;
		}

		int visibility = menu.getVisibility();

		Boolean shownTrade = Environment.hasTradePermission();
		Boolean shownDerivative = Environment.hasDerivativesPermission();
		Boolean shownOptions = Environment.hasOptionsPermission();
		ArrayList<QuoteAction> menus = new ArrayList<QuoteAction>();
		
		Boolean isGone = false;
		
		// For example, ordinal 1 with trade permission but no derivatives or options permission
		// gives [Main, EquityInfo, EquityTrade]. Without trade permission the third item is News
		// instead.
		switch (currentNavigation().ordinal()){
			case 1:
			case 16:
			case 17:
					menus.add(QuoteAction.Main);
					menus.add(QuoteAction.EquityInfo);
					menus.add(shownTrade ? QuoteAction.EquityTrade : QuoteAction.News);
					if (shownDerivative){
						menus.add(QuoteAction.DerivativesTrade);
					}
					if (shownOptions){
						menus.add(QuoteAction.StockOptionsTrade);
					}
				break;

			case 3:
					menus.add(QuoteAction.Main);
					menus.add(QuoteAction.EquityInfo);
					menus.add(QuoteAction.EquityTrade);
				break;

			case 5:
			case 21:
			case 25:
			case 32:
					menus.add(QuoteAction.Main);
					menus.add(QuoteAction.DerivativesInfo);
					menus.add(QuoteAction.DerivativesTrade);
					menus.add(QuoteAction.Options);
					
				break;

			case 7:
			case 8:
			case 9:
			case 33:
					menus.add(QuoteAction.Main);
					menus.add(QuoteAction.StockOptionsInfo);
					menus.add(QuoteAction.StockOptionsTrade);
					menus.add(QuoteAction.StockOptions);
					
				break;                
		
			default:
			break;
		}

		// Detail actions highlight their parent info item. Ordinals 18 to 20 and 27 have no menu
		// items in the switch above, so they post an empty list while still naming EquityInfo as
		// current.
		QuoteAction currAction = currentNavigation();
        switch (currAction.ordinal()) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 27:
                currAction = QuoteAction.EquityInfo;
                break;
            case 25:
            case 26:
                currAction = QuoteAction.DerivativesInfo;
                break;
            default:
                break;
        }

        isGone = (menus.size() == 0);
		
		UiUtils.post(new LabelUpdater(this, isGone, menus, currAction, 0));
	}

	/**
	 * Recolors the status bar from the current color resources. It uses a solid background in flat
	 * style and a drawable otherwise. It then hands the theme to the menu and number pad and
	 * repaints the main background. onStart and the theme setting change both call it, so it must
	 * be safe to run repeatedly.
	 */
	public final void applyTheme(Theme theme){
		//root status bar
		UCStatusView statusView = (UCStatusView) viewHolder.statusView;
		if (statusView != null){
			if (BaseView.flatStyle) {
				statusView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_ROOTVIEW));
			} else {
				statusView.setBackgroundResource(UiUtils.getDrawableId(ColorRes.IMG_BG_TITLE));
			}
			int textColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_TOP);
			int subTextColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_TOP_SUB);
			BarHolder holder = statusView.statusHolder;
			TextView remarkLabel = holder.extraLabel;
			if (remarkLabel != null) {
				remarkLabel.setTextColor(subTextColor);
			}
			TextView copyrightLabel = holder.copyrightLabel;
			if (copyrightLabel != null) {
				copyrightLabel.setTextColor(subTextColor);
			}
			TextView titleLabel = (TextView) holder.connectLabel;
			if (titleLabel != null) {
				titleLabel.setTextColor(textColor);
			}
			TextView updateLabel = (TextView) holder.lastQueryCaption;
			if (updateLabel != null) {
				updateLabel.setTextColor(subTextColor);
			}
			TextView timeLabel = (TextView) holder.lastQueryLabel;
			if (timeLabel != null) {
				timeLabel.setTextColor(textColor);
			}
			// Recomputes the connection status text after the label colors change, then refresh
			// redraws the bar.
			statusView.updateStatus(QuoteField.FreeInfoConnStatus, statusView.broker);
			ImageView refreshButton = (CustImageButton) holder.refreshButton;
			if (refreshButton != null) {
				refreshButton.setImageResource(UiUtils.getDrawableId(ColorRes.IMG_BTN_REFRESH2));
			}
			statusView.refresh();
		}
		UCMenuView menu = (UCMenuView) viewHolder.menu;
		if (menu != null){
			menu.applyTheme(theme);
		}
        TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.numPad;
        if (numPad != null){
            numPad.applyTheme(theme);
        }
		View mainView = (FrameLayout) viewHolder.mainView;
		if (mainView != null){
			int color = UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION);
			mainView.setBackgroundColor(color);
		}
	}
	
	/**
	 * Menu taps and other plain requests carry no option, so re-selecting the current action
	 * changes nothing.
	 */
	@Override
	public final void onNavigateRequested(QuoteAction action) {
		navigateTo(action, null);
	}

    /**
     * When a non-search action arrives with an option whose screen is StockSearch, the overlay is
     * closed before navigating. navigateTo then overwrites that option's screen in its switch.
     */
    @Override
    public final void onNavigate(QuoteAction action, PlanInfo option) {
        if (!action.equals(QuoteAction.StockSearch)){
            if (option != null && (option.screen.equals(ScreenId.StockSearch))){
                hideOverlay();
            }
        }
        navigateTo(action, option);
    }

    /**
     * Closes any open overlay, then navigates with no option.
     */
    @Override
    public final void onNavigateAndClear(QuoteAction action) {
        if (overlayFragment != null){
            hideOverlay();
        }
        navigateTo(action, null);
    }

    /**
     * Does nothing when no overlay is up. Otherwise it runs the same sequence as navigateTo's
     * overlay code, with the reverse slide animations and a new v_2 in place of the search
     * fragment, then clears overlayFragment.
     */
    public final void hideOverlay() {
        if (overlayFragment == null){
            return;
        }
        final o0_2 fm = y_3.y();
        final androidx.fragment.app.a_2 fty = new androidx.fragment.app.a_2(fm);
        fty.j(
                AnimRes.slide_in_left, AnimRes.slide_out_right
        );
        fty.c();
        fty.i(
                ViewIds.frame_Overlay, new v_2()
        );
        fty.e(false);

        overlayFragment = null;
    }

	/** The Back key closes the search overlay or the top screen through its own Back; on the first screen the app leaves. */
	@Override
	public final void onBackPressed() {
		// The overlay comes first. Otherwise the top of the back stack is used only when there are
		// two or more entries. With [Main, Quote], Quote handles Back. With [Main] alone, top is
		// null and the activity's default Back runs.
		int size = fragmentBackStack.size();
		v_2 top = overlayFragment != null ? overlayFragment : size > 1 ? fragmentBackStack.get(size - 1) : null;
		if (top instanceof BaseFragment) {
			BaseFragment screen = (BaseFragment) top;
			// onFragmentClosed sets listener to null. Re-attaching it here lets a screen that was
			// shown again report its close to this activity.
			if (screen.listener == null) {
				screen.listener = this;
			}
			screen.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A closed search only hides the overlay, because it was never pushed onto either stack. For
	 * other screens, the previous fragment is shown and the navigation stack popped, keeping the
	 * two stacks in step. updateMenu runs after the pop so it reads the restored action.
	 */
	@Override
	public final void onFragmentClosed(BaseFragment fragment) {
        Boolean isSearch = false;
        Boolean isChangePassword = false;
        // True for any non-null fragment. A null one leaves both flags false and takes the
        // non-search path.
        if (fragment instanceof BaseFragment){
            fragment.listener = null;
            isSearch = fragment.screenId.equals(ScreenId.StockSearch);
            isChangePassword = fragment.screenId.equals(ScreenId.ChangePassword);
        }
        if (isSearch){
            hideOverlay();
        } else {
            settings.clearSelection(null);
            showPreviousFragment();
            popNavigationStack();
            updateMenu();
            if (isChangePassword){
                UiUtils.post(new androidx.activity.p_2(this, 22, fragment));
            }
        }
	}

	@Override
	public final void onRefreshRequested() {
	}

	@Override
	public final void onQuoteUpdated() {
	}

	@Override
	public final void onQuoteUpdated2() {
	}

	@Override
	public final void onAccountUpdated() {
	}

	@Override
	public final void onLoginStateChanged() {
	}

	@Override
	public final void onDataReset() {
	}

	/**
	 * Locks portrait, inflates the root layout, caches its views in viewHolder, and creates the
	 * four panels and three login panels only while their fields are null. It installs a default
	 * menu, hides the number pad, publishes WarrantViewHolder.instance and locks the drawer
	 * closed. Navigation to the first screen waits for onStart.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(LayoutRes.root_base_activity);
		
		//drawerlayout
		viewHolder.drawer = (DrawerLayout)this.findViewById(
				ViewIds.rootDrawer
		);
		
		//views
        viewHolder.overlayView = (FrameLayout)this.findViewById(ViewIds.frame_Overlay);
		viewHolder.mainView = (FrameLayout)this.findViewById(ViewIds.frame_Main);
		viewHolder.menu = (UCMenuView)this.findViewById(ViewIds.choiceView);
		
		viewHolder.statusView = (UCStatusView)this.findViewById(ViewIds.statusView);

        viewHolder.numPad = (TCUCNumPadView)this.findViewById(ViewIds.numPadView);

		viewHolder.slideMenu = (ViewGroup)this.findViewById(ViewIds.viewSlideMenu);
		
		//setup fragment
		if (equityPanel == null){
			equityPanel = new EquityPanel();
            equityPanel.controller = this;
		}
		
		if (derivativesPanel == null){
			derivativesPanel = new DerivativesPanel();
            derivativesPanel.controller = this;
		}
		
		if (stockOptionsPanel == null){
			stockOptionsPanel = new StockOptionsPanel();
            stockOptionsPanel.controller = this;
		}
		
		if (newsPanel == null){
			newsPanel = new NewsPanel();
            newsPanel.controller = this;
		}

		// A fixed starter menu with nothing highlighted. updateMenu replaces it once navigation
		// starts.
		if ((UCMenuView) viewHolder.menu != null){
			ArrayList<QuoteAction> menus = new ArrayList<QuoteAction>();
			menus.add(QuoteAction.Main);
			menus.add(QuoteAction.EquityInfo);
			menus.add(QuoteAction.EquityTrade);
			menus.add(QuoteAction.DerivativesTrade);
			
			((UCMenuView) viewHolder.menu).setMenus(
				menus, QuoteAction.None
			);
			((UCMenuView) viewHolder.menu).listener = this;
		}
		
		UCStatusView statusView = (UCStatusView) viewHolder.statusView;
		if (statusView != null){
			statusView.rootCtrl = this;            
        }

        if (equityLoginPanel == null){
            equityLoginPanel = new OrderUpdateEvent();
            equityLoginPanel.listener = this;
        }
        if (derivativesLoginPanel == null){
            derivativesLoginPanel = new LoginPanel();
            derivativesLoginPanel.listener = this;
        }
        if (loginPanel == null){
            loginPanel = new LoginPanel();
            // Only loginPanel has autoClose set; derivativesLoginPanel is the same class without it.
            loginPanel.autoClose = Boolean.TRUE;
            loginPanel.listener = this;
        }

        // INVISIBLE, not GONE, so the pad still takes its space in the layout.
        View numPad = (TCUCNumPadView) viewHolder.numPad;
        if (numPad != null){
            numPad.setVisibility(View.INVISIBLE);
        }

        // Static reference to this activity's holder. onDestroy sets it back to null.
        WarrantViewHolder.instance = new WarrantViewHolder(this);

        DrawerLayout drawer = (DrawerLayout) viewHolder.drawer;
        if (drawer != null){
            // Locked closed so a swipe cannot open the drawer. setSlideMenuLayout unlocks it only
            // while it shows a menu.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ((DrawerLayout) viewHolder.drawer).c(false);

            View slideMenu = (ViewGroup) viewHolder.slideMenu;
            if (slideMenu != null){
                slideMenu.setOnClickListener(new RootClickListener(2, this));
            }
        }
	}

    /**
     * Uses the open state reported by DrawerLayout.k. With showMenu and a layout, and the drawer
     * not open, it replaces the slide menu's content with that layout, unlocks the drawer and
     * calls m. Otherwise, if open, it empties the content, calls b and relocks. A request to show
     * while already open, or to hide while closed, does nothing.
     */
    @Override
    public final void setSlideMenuLayout(RelativeLayout layout, boolean showMenu){
        DrawerLayout drawer = (DrawerLayout) viewHolder.drawer;
        if (drawer != null){
            ViewGroup slideMenu = (ViewGroup) viewHolder.slideMenu;
            final boolean isOpen = DrawerLayout.k(slideMenu);
            if (showMenu && layout != null){
                if (!isOpen){
                    ((ViewGroup) viewHolder.slideMenu).removeAllViews();
                    ((ViewGroup) viewHolder.slideMenu).addView(layout);
                    ((DrawerLayout) viewHolder.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    ((DrawerLayout) viewHolder.drawer).m((ViewGroup) viewHolder.slideMenu);
                }
            } else if (isOpen){
                ((ViewGroup) viewHolder.slideMenu).removeAllViews();
                ((DrawerLayout) viewHolder.drawer).b((ViewGroup) viewHolder.slideMenu);
                ((DrawerLayout) viewHolder.drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    /**
     * Taps on the status view post ActionTask kind 0. onSettingChanged posts kind 1 from the same
     * class.
     */
    @Override
    public void statusView(View view) {
        UiUtils.post(new ActionTask(this, 0));
    }

	/**
	 * Clears the static holder and back stack before super, then reports the destroy to app.
	 */
	@Override
	public final void onDestroy() {
        WarrantViewHolder.instance = null;
        fragmentBackStack.clear();

        super.onDestroy();
        app.onActivityDestroyed(this);
        // Leaving the app, not a re-creation, ends its connections.
        if (isFinishing()) {
            app.disconnect();
        }
   	}
	
	/**
	 * The app is told of every start. Everything after the config.initialized check runs only
	 * while it is false: listener registration, the first navigation, status labels, number pad
	 * language, theme and foregroundReady. onStop removes the same listeners under the same check.
	 */
	@Override
	public final void onStart() {
		super.onStart();

        app.onActivityStarted(this);
		
		if (config.initialized){
            return;
		}

        config.addListener(this, QuoteField.CurrRatio);
        config.addListener(this, QuoteField.CurrLang);
        config.addListener(this, QuoteField.CurrTheme);
        settings.addListener(this, QuoteField.InfoConnStatus);

        navigateTo(QuoteAction.Main, null);
		
		//apply settings
		Language language = config.language;
		UCStatusView statusView = (UCStatusView) viewHolder.statusView;
		if (statusView != null){
			String copyright = UiUtils.getString(StringRes.LBL_COPYRIGHT);
			String remark = UiUtils.getString(StringRes.LBL_UPDATE_DELAY_REMARK);
			if (BaseView.flatStyle) {
				copyright = String.format(Locale.US, "%s %s", copyright, remark);
			}
			BarHolder holder = statusView.statusHolder;
			TextView copyrightLabel = holder.copyrightLabel;
			if (copyrightLabel != null) {
				copyrightLabel.setText(copyright);
			}
			TextView remarkLabel = holder.extraLabel;
			if (remarkLabel != null) {
				remarkLabel.setText(remark);
			}
			TextView updateLabel = (TextView) holder.lastQueryCaption;
			if (updateLabel != null) {
				updateLabel.setText(UiUtils.getString(StringRes.LBL_UPD));
			}
			statusView.updateStatus(QuoteField.FreeInfoConnStatus, statusView.broker);
			statusView.refresh();
		}
		TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.numPad;
		if (numPad != null){
            numPad.setLanguage(language);
		}

        applyTheme(config.theme);
		
		float fontSize = config.fontSize;
        // Set last, after the first screen, labels and theme are in place.
        settings.foregroundReady = true;
	}

	/**
	 * Reports the stop to app, then undoes the onStart registrations under the same
	 * config.initialized check.
	 */
	@Override
	public final void onStop() {
		super.onStop();

        app.onActivityStopped(this);

        if (config.initialized){
            return;
        }

        config.removeListener(this, QuoteField.CurrRatio);
        config.removeListener(this, QuoteField.CurrLang);
        config.removeListener(this, QuoteField.CurrTheme);
        settings.removeListener(this, QuoteField.InfoConnStatus);

        AppConfig dialogConfig = DialogHelper.config;
        UiUtils.post(new androidx.emoji2.text.p_2(1));
	}

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Like onStart, onStop and onDestroy, this calls super first and then reports the lifecycle
     * step to app.
     */
    @Override
    public final void onPause() {
        super.onPause();

        app.onActivityPaused(this);

        if (config.initialized){
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        app.onActivityResumed(this);

        if (config.initialized){
            return;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Handles the keys registered in onStart. For AppConfig, case 4 repeats onStart's status label
     * and number pad language work, case 5 reapplies the theme and case 6 only reads fontSize. A
     * SettingsProvider change with ordinal 30 posts ActionTask kind 1.
     */
    @Override
    public final void onSettingChanged(DataSource source, QuoteField key) {
        if (source instanceof AppConfig){
            AppConfig config = (AppConfig)source;
            // settings are matched by their position in QuoteField
            switch (key.ordinal()){
                case 4: {
                    Language language = config.language;
                    UCStatusView statusView = (UCStatusView) viewHolder.statusView;
                    if (statusView != null){
                        String copyright = UiUtils.getString(StringRes.LBL_COPYRIGHT);
                        String remark = UiUtils.getString(StringRes.LBL_UPDATE_DELAY_REMARK);
                        if (BaseView.flatStyle) {
                            copyright = String.format(Locale.US, "%s %s", copyright, remark);
                        }
                        BarHolder holder = statusView.statusHolder;
                        TextView copyrightLabel = holder.copyrightLabel;
                        if (copyrightLabel != null) {
                            copyrightLabel.setText(copyright);
                        }
                        TextView remarkLabel = holder.extraLabel;
                        if (remarkLabel != null) {
                            remarkLabel.setText(remark);
                        }
                        TextView updateLabel = (TextView) holder.lastQueryCaption;
                        if (updateLabel != null) {
                            updateLabel.setText(UiUtils.getString(StringRes.LBL_UPD));
                        }
                        statusView.updateStatus(QuoteField.FreeInfoConnStatus, statusView.broker);
                        statusView.refresh();
                    }
                    TCUCNumPadView numPad = (TCUCNumPadView) viewHolder.numPad;
                    if (numPad != null){
                        numPad.setLanguage(language);
                    }
                }
                break;

                case 5:
                    applyTheme(config.theme);
                    break;
                case 6: {
                    float fontSize = config.fontSize;
                }
                break;
            }
        } else if (source instanceof SettingsProvider && key.ordinal() == 30){
            UiUtils.post(new ActionTask(this, 1));
        }
    }
	
	@Override
	public final void addStatusListener(StatusListener listener){
		synchronized (statusListeners){
			if (!statusListeners.contains(listener)){
				statusListeners.add(listener);
			}
		}
	}
	@Override
	public final void removeStatusListener(StatusListener listener){
		synchronized (statusListeners){
			if (statusListeners.contains(listener)){
				statusListeners.remove(listener);
			}
		}
	}

	// ---- the order details' parent: it fetches an order's executions and instructions ----

	@Override
	public boolean requestExecs(OrderDetailsFragment fragment, String orn) {
		// Builds the execution query from orn and pairs it with the fragment's own orderData. It
		// returns false without sending when either is null.
		return requestOrderData(fragment, RequestBuilder.buildOrderExecutionDetailQuery(orn), fragment.orderData, types.QuoteField.OrderExecs);
	}

	@Override
	public boolean requestInstrs(OrderDetailsFragment fragment, o2.Order order) {
		// Unlike requestExecs, the reply here updates the order passed in, not the fragment's
		// orderData.
		return requestOrderData(fragment, RequestBuilder.buildOrderInstructionQuery(order.orn), order, types.QuoteField.OrderInstrs);
	}

	/** Sends the query for the order; its reply hands the order's new rows (field) to the screen and ends its spinner. */
	private boolean requestOrderData(OrderDetailsFragment fragment, protocol.ResponseMessage request, o2.Order order, types.QuoteField field) {
		// Nothing is sent or registered in this case, so no reply handler is left waiting.
		if (request == null || order == null) return false;
		// The reply is matched by ev.requestId, and this same event object is passed to
		// sendRequest. Both orderRef and orderNum carry the order number.
		final event.AccountEvent ev = new event.AccountEvent(settings.clientId);
		ev.orderRef = ev.orderNum = order.orn;
		final core.AppContext host = (core.AppContext) core.AppContext.instance;
		// A one-element array lets the lambda reach itself to unregister. A lambda cannot name the
		// variable it is being assigned to.
		final java.util.function.Consumer<Object>[] reply = new java.util.function.Consumer[1];
		reply[0] = e -> {
			// Other messages pass through untouched. The handler stays registered until the
			// matching AccountMessage arrives, then unregisters before hopping to the UI thread to
			// notify the order and end the fragment's request.
			if (e instanceof message.AccountMessage && ((message.AccountMessage) e).requestId == ev.requestId) {
				host.eventBus.unregister(reply[0]);
				UiUtils.runOnUi(() -> {
					order.notifyChanged(field);
					fragment.onQuoteRequestEnded(null);
				});
			}
		};
		// Registered before sending so a reply that comes back at once is still seen.
		host.eventBus.register(reply[0]);
		host.sendRequest(request, ev);
		// True means the query was sent, not that a reply has arrived.
		return true;
	}

    /** Shows the view's fragment over the current screen (UiUpdateTask kind 16). */
    public final void showView(navigation.ViewType type, messages.ViewParams params) {
        // Appended with keepStack true, so the view opens above the current stack rather than
        // replacing it.
        showFragment(params.fragment, true, false);
    }
}
