package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.portfolio.PortfolioFragment;
import app.ui4.AccountStore;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.QuoteAction;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The portfolio (PortfolioFragment) as a user reaches it after logging in. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
    private static final SettingsProvider settings = SettingsProvider.getInstance();

    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void reset() {
        AccountStore.logout();
        RootTest.idle();
        settings.equityStatus = null;
        settings.loginError = null;
        settings.tradeConnStatus = null;
    }

    /** The app from its start, logged in as demo through the equity login panel, back on the main page. */
    static RootTCViewCtrl loggedIn() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        DataLayerTest.waitFor(() -> MainPageTest.strings(root.findViewById(ViewIds.viewPortfolio)).contains("Securities Account\nHKD"));
        return root;
    }

    static PortfolioFragment portfolio(RootTCViewCtrl root) {
        return (PortfolioFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
    }

    static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void theAccountHeaderOpensThePortfolioWithCashPositionsAndOrders() throws Exception {
        RootTCViewCtrl root = loggedIn();
        MainPageTest.tap(root.findViewById(ViewIds.viewPortfolio), "Securities Account\nHKD");
        assertEquals(QuoteAction.EquityTrade, root.currentNavigation());
        PortfolioFragment p = portfolio(root);
        DataLayerTest.waitFor(() -> "238.5K".equals(text(p.views.cashHoldingView.findViewById(ViewIds.lblValAvailCash))));
        assertEquals("Securities Account", text(p.views.titleLabel));
        List<String> positions = MainPageTest.strings(p.views.positionView);
        assertTrue(positions.toString(), positions.contains("HSBC HOLDINGS"));
        p.views.orderbookButton.performClick();
        RootTest.idle();
        List<String> orders = MainPageTest.strings(p.views.orderbookView);
        assertTrue(orders.toString(), orders.contains("HSBC HOLDINGS"));
    }
}
