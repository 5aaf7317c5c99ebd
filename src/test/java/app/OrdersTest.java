package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.format.FormatType;
import app.format.ValueFormatter;
import app.orders.history.TradeHistoryFragment;
import app.ui4.AccountStore;
import server.TradeServerStandIn;
import types.QuoteAction;
import types.SessionStatus;
import settings.SettingsProvider;
import ui.resources.ViewIds;

/** The order screens, reached after logging in to the equity market: trade history, details, amend, cancel. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @After
    public void logOut() {
        AccountStore.logout();
        idle();
        SettingsProvider.getInstance().equityStatus = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app started, logged in to equities as demo through the login panel. */
    static RootTCViewCtrl loggedIn() throws Exception {
        TradeServerStandIn.start();
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().equityStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        idle();
        return root;
    }

    /** Each row's texts of the table (its scroller's list of rows), joined by spaces. */
    static List<String> rows(ViewGroup table) {
        List<String> out = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", MainPageTest.strings(list.getChildAt(i))).replaceAll("\\s+", " ").trim());
        }
        return out;
    }

    static TradeHistoryFragment openHistory(RootTCViewCtrl root) throws Exception {
        root.navigateTo(QuoteAction.Slot4, null); // the equity trade history (QuoteAction ordinal 4)
        idle();
        TradeHistoryFragment history = (TradeHistoryFragment) root.y_3.y().B(ViewIds.frame_Main);
        DataLayerTest.waitFor(() -> rows(history.views.table).size() > 1);
        return history;
    }

    @Test
    public void tradeHistoryListsTheRangesOrdersAndFiltersThem() throws Exception {
        TradeHistoryFragment history = openHistory(loggedIn());
        // From a week before yesterday to yesterday: today's order and the one of 12 days ago are not listed.
        List<String> all = rows(history.views.table);
        assertEquals(4, all.size());
        assertEquals("Name Qty / Price Input time Status", all.get(0));
        assertTrue(all.get(1), all.get(1).matches("HK B 00700 200 360.00 \\S+ \\S+ Status queued"));
        assertTrue(all.get(2).startsWith("HK S 00005 800 62.20"));
        assertTrue(all.get(3).endsWith("Status cancelled"));

        history.views.selectMenuButton.performClick();
        idle();
        MainPageTest.tap(history.views.statusSelect, "Status completed");
        MainPageTest.tap(history.views.sideSelect, "Sell");
        history.views.confirmButton.performClick();
        idle();
        assertEquals(List.of("S 00005"), List.of(rows(history.views.table).get(1).substring(3, 10)));
        assertEquals(2, rows(history.views.table).size());

        history.views.selectMenuButton.performClick();
        idle();
        history.views.resetButton.performClick();
        DataLayerTest.waitFor(() -> rows(history.views.table).size() == 4);

        // A day 10 days ago: the range becomes the week before it, which holds the order of 12 days ago.
        history.views.selectDateButton.performClick();
        idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        history.datePicker.picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        history.datePicker.confirmButton.performClick();
        DataLayerTest.waitFor(() -> rows(history.views.table).size() == 2);
        assertTrue(rows(history.views.table).get(1).startsWith("HK S 00700 100 370.00"));
        assertEquals(ValueFormatter.formatDateTime(FormatType.Date, day.getTime()), history.views.toValue.getText().toString());
    }
}
