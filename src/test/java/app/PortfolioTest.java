/*
 * Robolectric tests that open the portfolio after a login, from the main page's account header or
 * from the side menu. They check cash, positions, the order book and the order history against the
 * demo accounts, and follow the dialog, ticket and auto-portfolio screens these lead to. loggedIn
 * and openFromMenu return only after the account header or the cash figure has loaded, so tests
 * start from a filled screen; portfolio takes the top of the root's fragment back stack. Orders
 * and payees live in the shared ClientDataStore singleton, and the time-zone test resets the
 * default zone afterwards so later tests are not affected.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.portfolio.PortfolioFragment;
import app.ui4.DialogHelper;
import settings.SettingsProvider;
import types.QuoteAction;
import ui.resources.ViewIds;

/** The portfolio (PortfolioFragment) as a user reaches it after logging in. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
    private static final SettingsProvider settings = SettingsProvider.getInstance();

    @After
    public void reset() {
        // Logs out even after a failed test, which also empties the shared store for the next
        // login.
        RootTest.logOut();
    }

    /** The app from its start, logged in as demo through the equity login panel, back on the main page. */
    static RootTCViewCtrl loggedIn() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        // The account header label holds a newline between the account name and the currency, so
        // the text must match that exactly.
        DataLayerTest.waitFor(() -> MainPageTest.strings(root.findViewById(ViewIds.viewPortfolio)).contains("Securities Account\nHKD"));
        return root;
    }

    static PortfolioFragment portfolio(RootTCViewCtrl root) {
        // The last back-stack entry is the screen on top. An empty stack throws
        // IndexOutOfBoundsException, and a different screen on top throws ClassCastException.
        return (PortfolioFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
    }

    /** Taps the table row that shows the text. */
    static void tapRow(View table, String text) {
        for (View v : MainPageTest.textViews(table)) {
            // Needs an exact match of the whole text; the first TextView that matches wins.
            if (((TextView) v).getText().toString().equals(text)) {
                while (!v.hasOnClickListeners()) {
                    // Labels inside a row usually have no click listener, so the search climbs to
                    // the nearest ancestor that has one, which is taken to be the row.
                    v = (View) v.getParent();
                }
                v.performClick();
                RootTest.idle();
                return;
            }
        }
        // Reached only when no text matched; the message lists every text in the table to help
        // find the cause.
        throw new AssertionError("no row " + text + " in " + MainPageTest.strings(table));
    }

    static String text(View view) {
        // Returns null for a missing view, so checks such as "238.5K".equals(text(...)) inside a
        // wait keep polling instead of throwing.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void theAccountHeaderOpensThePortfolioWithCashPositionsAndOrders() throws Exception {
        RootTCViewCtrl root = loggedIn();
        MainPageTest.tap(root.findViewById(ViewIds.viewPortfolio), "Securities Account\nHKD");
        // Tapping the account header navigates to the equity trade portfolio.
        assertEquals(QuoteAction.EquityTrade, root.currentNavigation());
        PortfolioFragment p = portfolio(root);
        // 238.5K is the available cash in its short form, and seeing it means the account data has
        // arrived.
        DataLayerTest.waitFor(() -> "238.5K".equals(text(p.views.cashHoldingView.findViewById(ViewIds.lblValAvailCash))));
        assertEquals("Securities Account", text(p.views.titleLabel));
        p.views.positionButton.performClick();
        RootTest.idle();
        // Each position row: name, market and code; nominal and cost; quantity and available; market value and P&L.
        List<String> positions = MainPageTest.strings(p.views.positionView);
        // indexOfSubList needs all ten texts next to each other in this order; the empty string
        // stands for a blank cell in the row.
        assertTrue(positions.toString(), java.util.Collections.indexOfSubList(positions,
                List.of("HSBC HOLDINGS", "HK", "00005", "62.35", "60.50", "2,000", "2,000", "", "124.7K", "+3,700")) >= 0);
        p.views.orderbookButton.performClick();
        RootTest.idle();
        List<String> orders = MainPageTest.strings(p.views.orderbookView);
        assertTrue(orders.toString(), orders.contains("HSBC HOLDINGS"));
    }

    /** The portfolio from the menu, once its cash came in. */
    static PortfolioFragment openFromMenu(RootTCViewCtrl root) throws Exception {
        RootTest.tapMenu(root, "Equity Trade");
        PortfolioFragment p = portfolio(root);
        DataLayerTest.waitFor(() -> "238.5K".equals(text(p.views.cashHoldingView.findViewById(ViewIds.lblValAvailCash))));
        return p;
    }

    @Test
    public void theMenuOpensThePortfolioAndItsHeaderSwitchesCurrencyAccounts() throws Exception {
        PortfolioFragment p = openFromMenu(loggedIn());
        View mini = p.views.portfolioMiniView;
        // One header entry for each currency account of the demo login.
        assertEquals(List.of("Securities Account\nHKD", "Securities Account\nUSD"), MainPageTest.strings(mini));
        MainPageTest.tap(mini, "Securities Account\nUSD");
        // Once USD is chosen, the cash fields show that account's values in short form, with no
        // thousands separator and 12K for the cash.
        assertEquals("9800", text(p.views.cashHoldingView.findViewById(ViewIds.lblValAvailCash)));
        assertEquals("12K", text(p.views.cashHoldingView.findViewById(ViewIds.lblValCash)));
        // Tapping the account shown switches between short and full amounts.
        MainPageTest.tap(mini, "Securities Account\nUSD");
        assertEquals("9,800.00", text(p.views.cashHoldingView.findViewById(ViewIds.lblValAvailCash)));
    }

    @Test
    public void afterALogoutTheNextLoginShowsOnlyItsOwnAccount() throws Exception {
        RootTCViewCtrl root = loggedIn();
        openFromMenu(root);
        AccountServicesTest.profileItem(root, ViewIds.row_Logout).findViewById(ViewIds.btnLogout).performClick();
        RootTest.idle();
        // Logging out empties the shared store's payees and orders, so the second login cannot
        // show the first user's data.
        assertTrue(data.ClientDataStore.getInstance().payees.isEmpty() && data.ClientDataStore.getInstance().orders.isEmpty());
        // Logs in again as a second user on the same root controller.
        AccountServicesTest.loggedIn(root, "demo2", "demo234");
        RootTest.tapMenu(root, "Equity Trade");
        PortfolioFragment p = portfolio(root);
        DataLayerTest.waitFor(() -> "5000".equals(text(p.views.cashHoldingView.findViewById(ViewIds.lblValAvailCash))));
        assertEquals(List.of("Securities Account\nHKD"), MainPageTest.strings(p.views.portfolioMiniView));
        List<String> positions = MainPageTest.strings(p.views.positionView);
        // demo2 holds HSBC but no TENCENT position.
        assertTrue(positions.toString(), positions.contains("HSBC HOLDINGS") && !positions.contains("TENCENT"));
    }

    @Test
    public void theDerivativesLoginShowsItsAccountCashAndPositions() throws Exception {
        RootTCViewCtrl root = TicketTest.derivativesTradeLoggedIn();
        DataLayerTest.waitFor(() -> MainPageTest.strings(root.findViewById(ViewIds.viewPortfolio)).contains("Derivatives Account\nHKD"));
        RootTest.tapMenu(root, "Derivatives Trade");
        PortfolioFragment p = portfolio(root);
        assertEquals("Derivatives Account", text(p.views.titleLabel));
        DataLayerTest.waitFor(() -> MainPageTest.strings(p.views.positionView).contains("HSIZ5"));
        // The derivatives cash panel shows the 238.5K figure in its max buying power field.
        assertEquals("238.5K", text(p.views.cashHoldingView.findViewById(ViewIds.lblValMaxBP)));
        p.views.positionButton.performClick();
        RootTest.idle();
        // The futures row: its quantity, cost and unrealized P/L (the nominal follows the price feed).
        List<String> row = MainPageTest.strings(p.views.positionView);
        // Removes the text right after HSIZ5 so the fixed list below can match whatever price the
        // feed gives.
        row.remove(row.indexOf("HSIZ5") + 1);
        assertTrue(row.toString(), java.util.Collections.indexOfSubList(row, List.of("HSI FUTURES DEC", "", "HSIZ5", "25300", "3", "", "", "", "+16.5K")) >= 0);
    }

    @Test
    public void anOrdersRowOffersDetailsAmendAndCancel() throws Exception {
        RootTCViewCtrl root = loggedIn();
        PortfolioFragment p = openFromMenu(root);
        p.views.orderbookButton.performClick();
        RootTest.idle();
        tapRow(p.views.orderbookView, "HSBC HOLDINGS");
        View dialog = DialogHelper.currentDialog.getWindow().getDecorView();
        // The dialog's title line summarises the order: side, quantity, code and price.
        assertEquals(List.of("Order Book", "Buy 400 00005 @ 61.80", "Order Details", "Amend Order", "Cancel Order", "Back"), MainPageTest.strings(dialog));
        MainPageTest.tap(dialog, "Amend Order");
        assertEquals(QuoteAction.EquityAmendOrder, root.currentNavigation());
        RootTest.idle();
        // The Back key closes the amend screen.
        root.onBackPressed();
        RootTest.idle();
        // Back returns to the portfolio, not to the main page.
        assertEquals(QuoteAction.EquityTrade, root.currentNavigation());
        p.views.orderbookButton.performClick();
        RootTest.idle();
        tapRow(p.views.orderbookView, "HSBC HOLDINGS");
        MainPageTest.tap(DialogHelper.currentDialog.getWindow().getDecorView(), "Cancel Order");
        assertEquals(QuoteAction.EquityCancelOrder, root.currentNavigation());
    }

    @Test
    public void anOrderTappedInTheOrderHistoryTabOpensItsDetails() throws Exception {
        RootTCViewCtrl root = loggedIn();
        PortfolioFragment p = openFromMenu(root);
        p.views.histOrderButton.performClick();
        RootTest.idle();
        // The order history tab's panel is a TradeHistoryFragment, so the history helpers in
        // OrdersTest apply to it.
        app.orders.history.TradeHistoryFragment history = (app.orders.history.TradeHistoryFragment) p.histOrderbookPanel;
        // More than three rows makes sure that row index 3, the order A0003, exists before it is
        // clicked.
        DataLayerTest.waitFor(() -> OrdersTest.rows(history.views.table).size() > 3);
        ((android.view.ViewGroup) ((android.view.ViewGroup) ((android.view.ViewGroup) history.views.table).getChildAt(0)).getChildAt(0)).getChildAt(3).performClick();
        RootTest.idle();
        app.orders.view.OrderDetailsFragment details = (app.orders.view.OrderDetailsFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
        assertTrue(details.views.ornLabel.getText().toString().endsWith("A0003"));
    }

    @Test
    public void aPositionOpensTheTicketForItsSymbol() throws Exception {
        RootTCViewCtrl root = loggedIn();
        PortfolioFragment p = openFromMenu(root);
        tapRow(p.views.positionView, "TENCENT");
        // The tapped position opens the equity ticket.
        assertEquals(QuoteAction.EquityTicket, root.currentNavigation());
    }

    /** The portfolio's order book, opened by its tab. */
    static com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView orderBook(PortfolioFragment p) {
        p.views.orderbookButton.performClick();
        RootTest.idle();
        // The cast assumes the orderbookView is an OrderbookView, which exposes rows and refresh.
        return (com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView) p.views.orderbookView;
    }

    @Test
    public void theOrderBookListsOnlyTodaysOrders() throws Exception {
        PortfolioFragment p = openFromMenu(loggedIn());
        com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView book = orderBook(p);
        o2.Order order = data.ClientDataStore.getInstance().findOrder("A0001", false, false, false);
        assertTrue(book.rows.contains(order));
        // 2 × 86,400,000 ms is two days back, which is no longer today.
        order.setUpdateTime(new java.util.Date(System.currentTimeMillis() - 2 * 86400000L));
        // refresh(false) rebuilds the rows from the current update times, so the order drops out.
        book.refresh(false);
        RootTest.idle();
        assertTrue(!book.rows.contains(order));
    }

    @Test
    public void leavingThePortfolioStopsItsRefreshTimer() throws Exception {
        RootTCViewCtrl root = loggedIn();
        PortfolioFragment p = openFromMenu(root);
        assertNotNull(p.refreshTimer);
        RootTest.tapMenu(root, "Equity Info");
        // Navigating away sets refreshTimer back to null, so the portfolio no longer refreshes
        // while it is hidden.
        assertNull(p.refreshTimer);
    }

    @Test
    public void inAZoneAheadOfUtcTheOrderBookDayStartsAtLocalMidnight() throws Exception {
        PortfolioFragment p = openFromMenu(loggedIn());
        com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView book = orderBook(p);
        DataLayerTest.waitFor(() -> book.rows.size() >= 1);
        o2.Order order = book.rows.get(0);
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The zone must be set before midnight is worked out, because ZoneId.systemDefault reads
        // the default TimeZone.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+08:00"));
        try {
            // In GMT+8, local midnight is 16:00 UTC of the day before. Both times tested, one
            // minute either side of it, fall on that same UTC date, so only a filter that uses the
            // local day keeps one and drops the other.
            long midnight = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            order.setUpdateTime(new java.util.Date(midnight + 60000));
            book.refresh(false);
            RootTest.idle();
            assertTrue(book.rows.contains(order));
            order.setUpdateTime(new java.util.Date(midnight - 60000));
            book.refresh(false);
            RootTest.idle();
            assertFalse(book.rows.contains(order));
        } finally {
            // Restored in finally so a failed assertion does not leave later tests running in
            // GMT+8.
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theAutoPortfolioShowsHoldingsValuedAndTheirDetails() throws Exception {
        RootTCViewCtrl root = loggedIn();
        PortfolioFragment p = openFromMenu(root);
        ((com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView) p.views.positionView).autoPortfolioButton.performClick();
        RootTest.idle();
        com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioFragment auto = (com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
        // Two holdings, each shown as a StockDetailPanel row.
        DataLayerTest.waitFor(() -> auto.rows.size() == 2);
        RootTest.idle();
        // The summary: cash 250,000 and the two holdings at their last prices.
        List<String> summary = MainPageTest.strings(auto.summary.table);
        // The summary must hold these captions and values somewhere in its texts; their order is
        // not checked.
        assertTrue(summary.toString(), summary.containsAll(List.of("Total", "Total asset", "Cash balance", "250,000.00", "Market value", "Total cost", "226,600.00")));
        // The second holding row is Tencent.
        app.stock.ui.StockDetailPanel tencent = auto.rows.get(1);
        List<String> row = MainPageTest.strings(tencent.contentView);
        assertTrue(row.toString(), row.containsAll(List.of("00700", "300")));
        tencent.viewHolder.detailButton.performClick();
        RootTest.idle();
        com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioDetailsFragment details = (com.taltelin.mobilecore.workspace.trade.autoportfolio.AutoPortfolioDetailsFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
        List<String> shown = MainPageTest.strings(details.dataView);
        // 300 shares at an average of 352.00 cost 105,600.00 in total.
        assertTrue(shown.toString(), shown.containsAll(List.of("Sellable qty", "300", "Avg bought price", "352.00", "Total bought consideration", "105,600.00")));
        // Closes the details through the root so the auto portfolio is back on top.
        root.onFragmentClosed(details);
        RootTest.idle();
        ((android.widget.Button) auto.rows.get(0).viewHolder.sellButton).performClick();
        // Sell on the first holding row opens the equity ticket.
        assertEquals(QuoteAction.EquityTicket, root.currentNavigation());
        // The ticket opens on the side tapped.
        RootTest.idle();
        // The ticket opens with the sell side already selected.
        assertTrue(root.findViewById(ViewIds.btn_SideSell).isSelected());
    }
}
