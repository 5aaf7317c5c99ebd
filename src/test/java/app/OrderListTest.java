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

    static List<String> refs(PayeePanel panel) {
        List<String> refs = new ArrayList<>();
        for (Order o : panel.rows) {
            refs.add(o.orderRef);
        }
        return refs;
    }

    static void pick(String text) {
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
        PayeePanel panel = (PayeePanel) ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        // The week's orders (other tests may have placed more), not A0005 of 12 days ago.
        DataLayerTest.waitFor(() -> refs(panel).containsAll(List.of("A0002", "A0003", "A0006", "A0004")));
        assertTrue(!refs(panel).contains("A0005"));
        assertTrue(MainPageTest.strings(panel).toString(), MainPageTest.strings(panel).contains("00700"));
        assertEquals(android.view.View.GONE, panel.findViewById(ViewIds.btnSearch).getVisibility());
        panel.sideButton.performClick();
        RootTest.idle();
        pick("Sell");
        assertTrue(refs(panel).contains("A0003"));
        assertTrue(panel.rows.stream().allMatch(o -> o.side == types.OrderSide.Sell));
        assertEquals("Sell", PortfolioTest.text(panel.sideButton));
        panel.historyViews.subView.performClick();
        RootTest.idle();
        panel.statusButton.performClick();
        RootTest.idle();
        pick("Status cancelled");
        assertTrue(refs(panel).contains("A0004"));
        assertTrue(panel.rows.stream().allMatch(o -> o.status == types.OrderStatus.CA));
        panel.historyViews.subView.performClick();
        panel.historyViews.fromValue.performClick();
        RootTest.idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -30);
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        DataLayerTest.waitFor(() -> refs(panel).contains("A0005"));
    }
}
