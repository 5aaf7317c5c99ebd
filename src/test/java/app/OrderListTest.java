/*
 * Robolectric tests of the order-list panel reached through the portfolio's order book. They cover
 * filtering by side, status and From date, where the date range starts under a Hong Kong default
 * zone, each row's amend, cancel and detail buttons, and multi-select with one order placed again.
 * Each test logs in through PortfolioTest, opens the order book and its Search, and takes the
 * panel as the first child of the latest dialog's content view. Orders come from the trade server
 * started once per class and are waited for by reference. After each test, the @After hook resets
 * through a new PortfolioTest.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.order.ui.PayeePanel;
import app.portfolio.PortfolioFragment;
import o2.Order;
import server.TradeServerStandIn;
import ui.resources.ViewIds;

/** The order list panel (app.order.ui.PayeePanel), opened from the order book's Search. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void reset() {
        new PortfolioTest().reset();
    }

    /**
     * The references of the orders the panel currently lists, in row order, so tests can check
     * membership.
     */
    static List<String> refs(PayeePanel panel) {
        List<String> refs = new ArrayList<>();
        for (Order o : panel.rows) {
            refs.add(o.orderRef);
        }
        return refs;
    }

    static void pick(String text) {
        // Taps an entry by exact text in the most recently shown dialog, searching from its decor
        // view, then flushes the looper.
        MainPageTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        RootTest.idle();
    }

    @Test
    public void theOrderListFiltersBySideStatusAndDates() throws Exception {
        PortfolioFragment p = PortfolioTest.openFromMenu(PortfolioTest.loggedIn());
        p.views.orderbookButton.performClick();
        RootTest.idle();
        p.views.orderbookView.findViewById(ViewIds.btnSearch).performClick();
        RootTest.idle();
        Dialog host = ShadowDialog.getLatestDialog();
        // The panel is taken as the first child of the dialog's android.R.id.content frame.
        PayeePanel panel = (PayeePanel) ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        // The week's orders (other tests may have placed more), not A0005 of 12 days ago.
        DataLayerTest.waitFor(() -> refs(panel).containsAll(List.of("A0002", "A0003", "A0006", "A0004")));
        assertTrue(!refs(panel).contains("A0005"));
        assertTrue(MainPageTest.strings(panel).toString(), MainPageTest.strings(panel).contains("00700"));
        // Inside the panel, the Search button must be hidden.
        assertEquals(android.view.View.GONE, panel.findViewById(ViewIds.btnSearch).getVisibility());
        panel.sideButton.performClick();
        RootTest.idle();
        // After filtering to Sell, A0003 must still be listed, every row must be a sell, and the
        // side button must read Sell.
        pick("Sell");
        assertTrue(refs(panel).contains("A0003"));
        assertTrue(panel.rows.stream().allMatch(o -> o.side == types.OrderSide.Sell));
        assertEquals("Sell", PortfolioTest.text(panel.sideButton));
        // The statuses (All first) keep the side, and a From date keeps both.
        panel.statusButton.performClick();
        RootTest.idle();
        // "Status completed" must leave only status FF, and the Sell side must stay applied.
        pick("Status completed");
        assertTrue(refs(panel).contains("A0003"));
        assertTrue(panel.rows.stream().allMatch(o -> o.status == types.OrderStatus.FF && o.side == types.OrderSide.Sell));
        panel.statusButton.performClick();
        RootTest.idle();
        pick("All");
        panel.historyViews.fromValue.performClick();
        RootTest.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Thirty days back reaches past A0005. The positive button applies the date, and the
        // reload must keep the Sell side and the All status.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -30);
        // Calendar months are zero-based, and updateDate takes them the same way, so the fields
        // pass through unchanged.
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        DataLayerTest.waitFor(() -> refs(panel).contains("A0005"));
        assertTrue(panel.rows.stream().allMatch(o -> o.side == types.OrderSide.Sell));
        assertEquals(List.of("Sell", "All"), List.of(PortfolioTest.text(panel.sideButton), PortfolioTest.text(panel.statusButton)));
    }

    static PayeePanel openPanel(com.taltelin.mobilecore.tcuicore.RootTCViewCtrl root) throws Exception {
        PortfolioFragment p = PortfolioTest.openFromMenu(root);
        p.views.orderbookButton.performClick();
        RootTest.idle();
        p.views.orderbookView.findViewById(ViewIds.btnSearch).performClick();
        RootTest.idle();
        PayeePanel panel = (PayeePanel) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Returns only after the three known orders are listed and the looper is flushed, so their
        // row views exist.
        DataLayerTest.waitFor(() -> refs(panel).containsAll(List.of("A0002", "A0006", "A0004")));
        RootTest.idle();
        return panel;
    }

    @Test
    public void inHongKongTheOrderListRangeStartsAtLocalMidnight() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default zone is JVM-wide, so it is saved first and restored in finally to keep it
        // out of later tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Hong_Kong"));
        try {
            PayeePanel panel = openPanel(PortfolioTest.loggedIn());
            java.util.Calendar from = java.util.Calendar.getInstance();
            from.setTime(panel.fromDate);
            // Read in the Hong Kong calendar, fromDate must fall at hour 0, which is local
            // midnight.
            assertEquals(0, from.get(java.util.Calendar.HOUR_OF_DAY));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    static app.order.ui2.OrderRowView row(PayeePanel panel, String ref) {
        // Returns the first row view whose bound order has this reference. Rows with no order are
        // skipped, and get() throws when nothing matches.
        return panel.rowViews.stream().filter(r -> r.orderData != null && ref.equals(r.orderData.orderRef)).findFirst().get();
    }

    @Test
    public void anOrderListRowOpensItsDetailsAmendAndCancel() throws Exception {
        com.taltelin.mobilecore.tcuicore.RootTCViewCtrl root = PortfolioTest.loggedIn();
        PayeePanel panel = openPanel(root);
        app.order.ui2.OrderRowView open = row(panel, "A0006");
        assertTrue(MainPageTest.strings(open.view == null ? open.layout.root : open.view).toString(), MainPageTest.strings(open.layout.root).containsAll(List.of("00388", "200", "Status queued")));
        // A queued limit order can be amended and cancelled; a cancelled one neither.
        assertTrue(open.viewHolder.amendButton.isEnabled() && open.viewHolder.cancelButton.isEnabled());
        assertTrue(!row(panel, "A0004").viewHolder.amendButton.isEnabled() && !row(panel, "A0004").viewHolder.cancelButton.isEnabled());
        open.viewHolder.amendButton.performClick();
        RootTest.idle();
        assertEquals(types.QuoteAction.EquityAmendOrder, root.currentNavigation());
        // Amending must dismiss the panel's dialog and show the amend screen in the main frame.
        assertTrue(!panel.hostDialog.isShowing());
        app.order.amend.AmendOrderFragment amend = (app.order.amend.AmendOrderFragment) root.y_3.y().B(ViewIds.frame_Main);
        assertEquals("00388", amend.views.symbolLabel.getText().toString());
        // Closing the top fragment returns to the portfolio; the panel is then reopened because
        // its dialog was dismissed.
        root.onFragmentClosed((base.BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1));
        RootTest.idle();
        panel = openPanel(root);
        row(panel, "A0006").viewHolder.cancelButton.performClick();
        RootTest.idle();
        assertEquals(types.QuoteAction.EquityCancelOrder, root.currentNavigation());
        root.onFragmentClosed((base.BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1));
        RootTest.idle();
        panel = openPanel(root);
        row(panel, "A0004").viewHolder.detailButton.performClick();
        RootTest.idle();
        assertEquals(types.QuoteAction.EquityOrderDetail, root.currentNavigation());
    }

    @Test
    public void selectedOrdersShowTogetherAndOneIsPlacedAgain() throws Exception {
        PayeePanel panel = openPanel(PortfolioTest.loggedIn());
        // Check buttons stay hidden until the select button turns on selection mode.
        assertEquals(android.view.View.GONE, row(panel, "A0002").viewHolder.checkButton.getVisibility());
        panel.selectButton.performClick();
        RootTest.idle();
        // A0002 is checked, then A0006, then A0002 again, which unchecks it and leaves only A0006
        // selected.
        row(panel, "A0002").viewHolder.checkButton.performClick();
        row(panel, "A0006").viewHolder.checkButton.performClick();
        row(panel, "A0002").viewHolder.checkButton.performClick();
        assertEquals(List.of("A0006"), panel.selectedCodes);
        assertTrue(row(panel, "A0006").checked && !row(panel, "A0002").checked);
        // Order Details must show only the one selected order in the detail panel.
        MainPageTest.tap(panel.selectBar, "Order Details");
        RootTest.idle();
        assertEquals(1, panel.detailPanel.rows.size());
        assertTrue(MainPageTest.strings(panel.detailPanel).toString(), MainPageTest.strings(panel.detailPanel).containsAll(List.of("200", "Status queued")));
        // The order count is taken before re-placing; confirming the prompt must add exactly one
        // order.
        int before = panel.orderStore.orders.size();
        panel.detailPanel.rows.get(0).viewHolder.retypeButton.performClick();
        RootTest.idle();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        DataLayerTest.waitFor(() -> panel.orderStore.orders.size() == before + 1);
        RootTest.idle();
        assertTrue(!panel.busy);
        // The new order must copy A0006's quantity of 200 and price of 298.0 as a buy, under a
        // different reference.
        assertTrue(panel.orderStore.orders.stream().anyMatch(o -> o.quantity == 200 && o.price == 298.0 && !"A0006".equals(o.orderRef) && o.side == types.OrderSide.Buy));
    }
}
