package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui4.AccountStore;
import base.BaseFragment;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.QuoteAction;
import types.SessionStatus;
import ui.mainmenu.MainMenuFragment;
import ui.resources.ViewIds;

/** The market lists: the watchlist, the stock search, the futures, the index list and the chart. */
@RunWith(RobolectricTestRunner.class)
public class MarketListsTest {
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void logOut() {
        AccountStore.logout();
        RootTest.idle();
        settings.equityStatus = null;
    }

    /** The app from its start, logged in as demo through the equity login panel, back on the main page. */
    static RootTCViewCtrl loggedIn() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().equityStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        RootTest.idle();
        return root;
    }

    static MainMenuFragment mainPage(RootTCViewCtrl root) {
        return (MainMenuFragment) root.equityPanel.content;
    }

    /** The texts of the table's row at position (0 is the header). */
    static List<String> row(View table, int position) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) table).getChildAt(0);
        return MainPageTest.strings(((ViewGroup) rows.getChildAt(0)).getChildAt(position));
    }

    static BaseFragment top(RootTCViewCtrl root) {
        return (BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
    }

    @Test
    public void theWatchlistShowsItsSymbolsPricesAndARowOpensTheQuote() throws Exception {
        RootTCViewCtrl root = loggedIn();
        View table = mainPage(root).watchlist.tableView;
        DataLayerTest.waitFor(() -> row(table, 2).get(2).startsWith("368.2"));
        assertEquals(List.of("00005", "HSBC HOLDINGS"), row(table, 1).subList(0, 2));
        assertEquals("8.765M", row(table, 2).get(6));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        RootTest.idle();
        assertEquals(QuoteAction.QuoteL1, root.currentNavigation());
        assertEquals(List.of("00700.HK"), top(root).plan.symbols);
    }
}
