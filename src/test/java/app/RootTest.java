/*
 * Starts the app as a user does, from the splash activity's Skip through to RootTCViewCtrl, and
 * checks the status bar, the menu, navigation, back handling, the login panels and logging out.
 * start() keeps the root's ActivityController in a static field so that logOut() can finish and
 * destroy the activity after each test; other test classes call logOut(), idle(), login() and
 * text() as well. The menu is read by collecting every Button under choiceView in view order.
 * Settings and Environment hold process-wide state, so logOut() puts back the fields these tests
 * change.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.trading.Environment;
import app.ui4.AccountStore;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import core.AppContext;

import java.util.ArrayList;
import java.util.List;

import login.LoginPanel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.QuoteAction;
import types.QuoteField;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The root screen as the app starts it: the welcome's Skip hands over to RootTCViewCtrl. */
@RunWith(RobolectricTestRunner.class)
public class RootTest {
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @After
    public void reset() {
        logOut();
    }

    /** Logs out and drops what a test's login left in the app's singletons, for the next test. */
    static void logOut() {
        // Logs out first and runs the looper, so the logout's queued work completes before the
        // activity is torn down.
        AccountStore.logout();
        idle();
        // The screen ends as the app's would when left, so its timers stop and its connections
        // close before the next test's looper starts; a test without the root closes them itself.
        if (root != null) {
            root.get().finish();
            root.pause().stop().destroy();
            // Cleared so that a later test that never calls start() takes the disconnect branch.
            root = null;
        } else {
            ((AppContext) AppContext.instance).disconnect();
        }
        // These are singleton and static fields that a login or a test sets; putting them back
        // lets the next test start as a fresh launch would, with both permissions true as start()
        // expects.
        AccountStore.getInstance().clear();
        SettingsProvider settings = SettingsProvider.getInstance();
        settings.equityStatus = null;
        settings.derivativesStatus = null;
        settings.stockOptsStatus = null;
        settings.loginError = null;
        settings.hasModeInfo = false;
        settings.infoConnStatus = null;
        settings.tradeConnStatus = null;
        Environment.equityPermission = true;
        Environment.tradePermission = true;
    }

    /**
     * The controller of the root that start() created, kept so logOut can drive it through pause,
     * stop and destroy; null when no root is running.
     */
    private static org.robolectric.android.controller.ActivityController<RootTCViewCtrl> root;

    static void idle() {
        // Runs every task queued on the main looper; under Robolectric's paused looper, posted
        // work runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RootTCViewCtrl start() {
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        idle();
        // Skip is tapped only after the splash has been set up and idled, so its views exist.
        splash.findViewById(ViewIds.btnSkip).performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The intent the splash started must name RootTCViewCtrl, and that same intent then starts
        // the root, so the root receives whatever extras the splash put on it.
        assertEquals(RootTCViewCtrl.class.getName(), next.getComponent().getClassName());
        root = Robolectric.buildActivity(RootTCViewCtrl.class, next).setup();
        idle();
        return root.get();
    }

    private static List<Button> menuButtons(RootTCViewCtrl root) {
        List<Button> buttons = new ArrayList<>();
        collect(root.findViewById(ViewIds.choiceView), buttons);
        return buttons;
    }

    private static void collect(View view, List<Button> out) {
        // Depth-first: a Button is added without searching its children, so the titles come in
        // layout order.
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static List<String> menuTitles(RootTCViewCtrl root) {
        List<String> titles = new ArrayList<>();
        for (Button button : menuButtons(root)) {
            titles.add(button.getText().toString());
        }
        return titles;
    }

    static void tapMenu(RootTCViewCtrl root, String title) {
        for (Button button : menuButtons(root)) {
            if (button.getText().toString().equals(title)) {
                button.performClick();
                idle();
                return;
            }
        }
        // The error lists the titles that were there, to show what the menu offered.
        throw new AssertionError("no menu item " + title + " in " + menuTitles(root));
    }

    /** The title of the screen shown in frame_Main. */
    private static String screenTitle(RootTCViewCtrl root) {
        // Reads the title of the screen in frame_Main, not a title elsewhere in the root.
        TextView title = root.findViewById(ViewIds.frame_Main).findViewById(ViewIds.lblTitle);
        return title.getText().toString();
    }

    @Test
    public void afterTheWelcomeTheRootShowsStatusBarMenuAndMainPage() {
        RootTCViewCtrl root = start();
        TextView connect = root.findViewById(ViewIds.lbl_Connect);
        // Before any login every market is named; the status text is red, 0xFFFF0000.
        assertEquals("Log in to Quotes,Securities,Futures,Stock Options", connect.getText().toString());
        assertEquals(0xFFFF0000, connect.getCurrentTextColor());
        assertEquals("All rights reserved.", ((TextView) root.findViewById(ViewIds.lbl_Copyright)).getText().toString());
        assertEquals("Updated", ((TextView) root.findViewById(ViewIds.lblCap_LastQuery)).getText().toString());
        assertEquals(List.of("Main", "Equity Info", "Equity Trade", "Derivatives Trade"), menuTitles(root));
        // The menu item of the screen on show, here Main, is disabled.
        assertFalse(menuButtons(root).get(0).isEnabled());
        assertEquals("Main", screenTitle(root));
        // The main page is the equity panel, the first entry of the back stack.
        assertSame(root.equityPanel, root.fragmentBackStack.get(0));
    }

    @Test
    public void theStatusBarNamesWhatIsNotOnline() {
        RootTCViewCtrl root = start();
        settings.infoConnStatus = SessionStatus.Connected;
        settings.tradeConnStatus = SessionStatus.Connected;
        settings.equityStatus = SessionStatus.Connected;
        // The status fields are set directly and notifyChanged makes the bar repaint; with quotes
        // and securities connected, only futures and stock options remain.
        settings.notifyChanged(QuoteField.InfoConnStatus);
        idle();
        TextView connect = root.findViewById(ViewIds.lbl_Connect);
        assertEquals("Log in to Futures,Stock Options", connect.getText().toString());
        assertEquals(0xFFFF0000, connect.getCurrentTextColor());
    }

    @Test
    public void tappingAMenuItemNavigatesAndTheMenuFollows() {
        RootTCViewCtrl root = start();
        tapMenu(root, "Equity Info");
        assertEquals("Watchlist", screenTitle(root));
        assertEquals(QuoteAction.EquityInfo, root.currentNavigation());
        List<Button> buttons = menuButtons(root);
        // Leaving Main enables its item again, and Equity Info, now shown, is disabled.
        assertTrue(buttons.get(0).isEnabled());
        assertFalse(buttons.get(1).isEnabled());

        // Once the equity market is connected, Equity Trade opens its portfolio and the menu
        // drops the derivatives item.
        settings.equityStatus = SessionStatus.Connected;
        // The equity status is set just before the tap, so Equity Trade goes straight to the
        // portfolio instead of the login panel.
        tapMenu(root, "Equity Trade");
        assertTrue(root.fragmentBackStack.get(root.fragmentBackStack.size() - 1) instanceof app.portfolio.PortfolioFragment);
        assertEquals(QuoteAction.EquityTrade, root.currentNavigation());
        assertEquals(List.of("Main", "Equity Info", "Equity Trade"), menuTitles(root));
    }

    @Test
    public void aTradeActionWhileNotConnectedOpensThatMarketsLogin() {
        RootTCViewCtrl root = start();
        tapMenu(root, "Derivatives Trade");
        assertEquals(QuoteAction.LoginDerivatives, root.currentNavigation());
        assertEquals("Derivatives Account", screenTitle(root));
        assertNotNull(root.findViewById(ViewIds.txtLoginId));
        assertEquals("Login", ((Button) root.findViewById(ViewIds.btnLogin)).getText().toString());
        // The menu is hidden while a login panel is on show.
        assertEquals(View.GONE, root.findViewById(ViewIds.choiceView).getVisibility());
    }

    @Test
    public void backReturnsToThePreviousScreen() {
        RootTCViewCtrl root = start();
        tapMenu(root, "Equity Trade");
        assertEquals("Securities Account", screenTitle(root));
        root.findViewById(ViewIds.btnCancel).performClick();
        idle();
        assertEquals("Main", screenTitle(root));
        assertEquals(QuoteAction.Main, root.currentNavigation());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.choiceView).getVisibility());
        // Cancel pops the login panel, leaving only the main page on the back stack.
        assertEquals(1, root.fragmentBackStack.size());
        // The root keeps the login panel: it closes again the next time.
        tapMenu(root, "Equity Trade");
        root.findViewById(ViewIds.btnCancel).performClick();
        idle();
        assertEquals(QuoteAction.Main, root.currentNavigation());
    }

    @Test
    public void theBackKeyClosesTheTopScreenAndOnTheFirstLeavesTheApp() {
        RootTCViewCtrl root = start();
        // The cell at index 2 of the first row, reached through the table's first child and then
        // its first child, opens that stock's quote when tapped.
        View table = MarketListsTest.mainPage(root).watchlist.tableView;
        ((ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        idle();
        assertEquals(QuoteAction.QuoteL1, root.currentNavigation());
        root.onBackPressed();
        idle();
        assertEquals("Main", screenTitle(root));
        assertEquals(QuoteAction.Main, root.currentNavigation());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.choiceView).getVisibility());
        assertFalse(root.isFinishing());
        root.onBackPressed();
        // On the first screen, back finishes the activity instead of popping the stack.
        assertTrue(root.isFinishing());
    }

    @Test
    public void theEquityLoginNeedsEquityOrTradePermission() {
        RootTCViewCtrl root = start();
        Environment.equityPermission = false;
        Environment.tradePermission = false;
        root.onNavigateRequested(QuoteAction.EquityTrade);
        idle();
        // With both permissions false, the navigation is refused: the root stays on Main and an
        // alert explains why.
        assertEquals(QuoteAction.Main, root.currentNavigation());
        assertEquals("Main", screenTitle(root));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have no permission for this function.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theStockOptionsLoginClosesOnceConnectedAndShowsTheLoginsError() {
        RootTCViewCtrl root = start();
        Environment.optionsPermission = true;
        root.onNavigateRequested(QuoteAction.StockOptionsTrade);
        idle();
        // The permission is needed only while the navigation is checked, and logOut does not reset
        // optionsPermission, so it is set back right away.
        Environment.optionsPermission = false;
        LoginPanel panel = root.loginPanel;
        assertSame(panel, root.fragmentBackStack.get(root.fragmentBackStack.size() - 1));
        settings.loginError = "Wrong password (E01)";
        // notifyChanged with the stock options field makes the panel read loginError and show it.
        settings.notifyChanged(QuoteField.G2SOFConnStatus);
        idle();
        assertEquals("Wrong password (E01)", ((TextView) root.findViewById(ViewIds.lblError)).getText().toString());

        settings.loginError = null;
        settings.stockOptsStatus = SessionStatus.Connected;
        settings.notifyChanged(QuoteField.G2SOFConnStatus);
        idle();
        // Once stock options are connected, the panel closes itself and Main shows again.
        assertEquals("Main", screenTitle(root));
        assertEquals(QuoteAction.Main, root.currentNavigation());
    }

    static void login(RootTCViewCtrl root, String loginId, String password) {
        ((EditText) root.findViewById(ViewIds.txtLoginId)).setText(loginId);
        ((EditText) root.findViewById(ViewIds.txtPassword)).setText(password);
        root.findViewById(ViewIds.btnLogin).performClick();
        idle();
    }

    static String text(RootTCViewCtrl root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theEquityLoginPanelLogsInThroughTheServer() throws Exception {
        // The server is started before the root, so the login and the price feed can reach it.
        TradeServerStandIn.start();
        RootTCViewCtrl root = start();
        // No quote mode badge until the quote meter's data has come with the login's price feed.
        DataLayerTest.waitFor(() -> "Limit Exceeded".equals(text(root, ViewIds.lbl_Mode)));
        // The mode label already holds "Limit Exceeded" yet stays invisible until a login.
        assertEquals(View.INVISIBLE, root.findViewById(ViewIds.lbl_Mode).getVisibility());
        tapMenu(root, "Equity Trade");
        login(root, "demo", "wrong");
        DataLayerTest.waitFor(() -> "Incorrect login ID or password.".equals(text(root, ViewIds.lblError)));
        // A failed login keeps the equity login panel as the current navigation.
        assertEquals(QuoteAction.LoginEquity, root.currentNavigation());

        login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> "Log in to Futures,Stock Options".equals(text(root, ViewIds.lbl_Connect)));
        assertEquals(SessionStatus.Connected, settings.equityStatus);
        // The replies of the login's queries show their time after "Updated".
        DataLayerTest.waitFor(() -> text(root, ViewIds.lblVal_LastQuery).matches("\\d\\d:\\d\\d:\\d\\d"));
        DataLayerTest.waitFor(() -> "Free".equals(text(root, ViewIds.lbl_Mode)));
        // After the login the badge reads "Free" and becomes visible.
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.lbl_Mode).getVisibility());
        // The equity panel has no autoClose: it stays until Cancel; the main page then shows the account.
        assertEquals(QuoteAction.LoginEquity, root.currentNavigation());
        root.findViewById(ViewIds.btnCancel).performClick();
        DataLayerTest.waitFor(() -> MainPageTest.strings(root.findViewById(ViewIds.viewPortfolio))
                .equals(List.of("Securities Account\nHKD", "Securities Account\nUSD", "Derivatives Account\nLogin")));
        // The login panel's view has left frame_Main, and is not drawn on as a disappearing view.
        ViewGroup main = root.findViewById(ViewIds.frame_Main);
        // Only the main page's view remains in frame_Main.
        assertEquals(1, main.getChildCount());
        // mDisappearingChildren is a private ViewGroup field read by reflection; null or empty
        // means that no removed child is still being animated out.
        java.lang.reflect.Field leaving = ViewGroup.class.getDeclaredField("mDisappearingChildren");
        leaving.setAccessible(true);
        Object views = leaving.get(main);
        assertTrue(views == null || ((List<?>) views).isEmpty());

        // Equity Info shows the main page's watchlist with its prices.
        tapMenu(root, "Equity Info");
        View info = ((watchlists.WatchlistFragment) root.derivativesPanel.content).tableView;
        // Polls until row 2's price cell shows the price the feed sends.
        DataLayerTest.waitFor(() -> MarketListsTest.row(info, 2).get(2).startsWith("368.2"));
        assertEquals(List.of("00005", "HSBC HOLDINGS"), MarketListsTest.row(info, 1).subList(0, 2));

        // The status bar's Refresh has the portfolio ask the server again: its reply shows.
        tapMenu(root, "Equity Trade");
        // Sleeps 1.5 s of wall-clock time before idling, so the portfolio's background replies can
        // arrive; idling alone does not wait for them.
        Thread.sleep(1500);
        idle();
        account.AccountContext cash = ((app.portfolio.PortfolioFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1)).currentAccount;
        // Buying power is forced to 1 and the change fired, so the label reads "1"; any other
        // value after this can come only from a new query.
        cash.buyingPower = 1;
        cash.fireChanged(QuoteField.PurchasingPower);
        idle();
        assertEquals("1", text(root, ViewIds.lblValMaxBP));
        root.findViewById(ViewIds.btnRefresh).performClick();
        // Refresh asks again, and the server's reply puts its own buying power back in the label.
        DataLayerTest.waitFor(() -> "238.5K".equals(text(root, ViewIds.lblValMaxBP)));
    }

    @Test
    public void leavingTheAppLogsOutAndClosesItsConnections() throws Exception {
        TradeServerStandIn.start();
        RootTCViewCtrl root = start();
        tapMenu(root, "Equity Trade");
        login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        AppContext app = (AppContext) AppContext.instance;
        // The feed thread is taken before the app is left, so the test can check afterwards that
        // it has ended.
        Thread feed = app.dataManager.info.processThread;
        // Back closes the login panel, then leaves the app: its destroy ends what the app started.
        root.onBackPressed();
        idle();
        root.onBackPressed();
        // The second back finishes the activity; the controller is then driven through pause, stop
        // and destroy by hand, and the static is cleared so that @After's logOut takes the
        // disconnect branch.
        RootTest.root.pause().stop().destroy();
        RootTest.root = null;
        assertEquals(SessionStatus.End, settings.equityStatus);
        assertNull(app.connection);
        assertFalse(app.infoStream.isConnected() || app.tradeStream.isConnected());
        // join waits at most 2 s, and the thread must have ended by then.
        feed.join(2000);
        assertFalse(feed.isAlive());
    }
}
