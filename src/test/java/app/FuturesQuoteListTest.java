package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quote.ServiceLocator;
import app.ui4.AccountStore;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.QuoteAction;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The futures quote list: the cash row and the contract months in their templates, a second month picked. */
@RunWith(RobolectricTestRunner.class)
public class FuturesQuoteListTest {
    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void logOut() {
        AccountStore.logout();
        RootTest.idle();
        SettingsProvider.getInstance().derivativesStatus = null;
    }

    /** The list's rows as the list view draws them, each row's cell texts. */
    static List<List<String>> rows(ListView list) {
        list.measure(800, 2000);
        list.layout(0, 0, 800, 2000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(MainPageTest.strings((ViewGroup) list.getChildAt(i)));
        return rows;
    }

    @Test
    public void openTheQuoteListPickASecondMonthAndSeeItsRowsUpdate() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        root.onNavigateRequested(QuoteAction.DerivativesInfo);
        RootTest.idle();
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().derivativesStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        root.onNavigateRequested(QuoteAction.Slot25);
        RootTest.idle();
        ServiceLocator screen = (ServiceLocator) root.stockOptionsPanel.content;
        ListView list = (ListView) screen.adapter.listView;
        // headers and rows: cash, then the first month in the detail, trade and statistics templates
        DataLayerTest.waitFor(() -> { RootTest.idle(); return rows(list).size() == 8 && !rows(list).get(3).get(1).isEmpty(); });
        assertEquals("HSI JAN25", screen.choice.getText().toString());
        assertEquals(List.of("Cash"), rows(list).get(0));
        assertEquals("Hang Seng Index Futures", rows(list).get(2).get(0));
        assertTrue(rows(list).get(3).get(1).startsWith("198"));

        screen.choice.performClick();
        RootTest.idle();
        ViewGroup picker = screen.picker;
        picker.getChildAt(1).performClick();
        RootTest.idle();
        // the second month joins each contract template, under the first; its prices then move with the feed
        DataLayerTest.waitFor(() -> { RootTest.idle(); return rows(list).size() == 11 && !rows(list).get(4).get(1).isEmpty(); });
        List<List<String>> before = rows(list);
        assertEquals("HSI FEB25", screen.choice.getText().toString());
        assertTrue(before.get(4).get(1).startsWith("198"));
        DataLayerTest.waitFor(() -> { RootTest.idle(); return !rows(list).get(4).get(7).equals(before.get(4).get(7)); });
    }
}
