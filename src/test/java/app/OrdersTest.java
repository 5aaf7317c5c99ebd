/*
 * Robolectric tests that drive the order screens through a logged-in root controller: trade
 * history, order details, amend and cancel, plus the executions panel built on its own. Each test
 * logs in, navigates with navigateTo or by clicking views, runs the main looper with idle, and
 * polls with DataLayerTest.waitFor until the screen shows the expected data. rows and rows2
 * flatten table rows into single space-joined strings so that assertions can compare whole rows.
 * type drives a NumPadView, and open hands an Order to an amend or cancel screen through a
 * PlanInfo payload. The amend and cancel tests then read the results back from those same Order
 * objects.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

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
import app.order.amend.AmendOrderFragment;
import app.order.amend.CancelOrderFragment;
import types.OrderStatus;
import app.orders.history.TradeHistoryFragment;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import model.PlanInfo;
import o2.Order;
import types.QuoteAction;
import ui.resources.ViewIds;

/** The order screens, reached after logging in to the equity market: trade history, details, amend, cancel. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @After
    public void logOut() {
        // Runs after every test, including failed ones, so the next test that logs in starts from
        // a logged-out app.
        RootTest.logOut();
    }

    private static void idle() {
        // Without this, work that clicks and navigation post to the main looper would still be
        // pending when the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row's texts of the table (its scroller's list of rows), joined by spaces. */
    static List<String> rows(ViewGroup table) {
        List<String> out = new ArrayList<>();
        // Assumes the table's first child is a scroller whose first child holds the rows.
        // getChildAt returns null for a missing child, so a different layout fails here with a
        // NullPointerException or a ClassCastException.
        ViewGroup list = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Collapses each run of whitespace, including newlines inside a label and the gaps
            // left by empty labels, to one space and trims the ends. The header, for example,
            // becomes "Name Qty / Price Input time Status".
            out.add(String.join(" ", MainPageTest.strings(list.getChildAt(i))).replaceAll("\\s+", " ").trim());
        }
        return out;
    }

    static TradeHistoryFragment openHistory(RootTCViewCtrl root) throws Exception {
        root.navigateTo(QuoteAction.Slot4, null); // the equity trade history (QuoteAction ordinal 4)
        idle();
        TradeHistoryFragment history = (TradeHistoryFragment) root.y_3.y().B(ViewIds.frame_Main);
        // Row 0 is always the header, so more than one row means the first reply has filled in at
        // least one order.
        DataLayerTest.waitFor(() -> rows(history.views.table).size() > 1);
        return history;
    }

    @Test
    public void theStatusBarsRefreshAsksForTheHistoryAgain() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        TradeHistoryFragment history = openHistory(root);
        // The reply to the new query writes its time here again and stops the spinner.
        history.views.lastQueryLabel.setText("");
        // The refresh button sits on the root's status bar, not on the history fragment.
        root.findViewById(ViewIds.btnRefresh).performClick();
        // The label was cleared just before, so an old time cannot pass this check; it must match
        // the NN/NN/NNNN NN:NN shape and the spinner must have stopped, both at the same poll.
        DataLayerTest.waitFor(() -> history.views.lastQueryLabel.getText().toString().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d") && !history.views.refreshLayout.isRefreshing());
    }

    @Test
    public void tradeHistoryListsTheRangesOrdersAndFiltersThem() throws Exception {
        TradeHistoryFragment history = openHistory(AccountServicesTest.loggedIn());
        // From a week before yesterday to yesterday, latest first: today's order and the one of 12 days ago are not listed.
        List<String> all = rows(history.views.table);
        // The header plus four orders.
        assertEquals(5, all.size());
        assertEquals("Name Qty / Price Input time Status", all.get(0));
        assertTrue(all.get(1), all.get(1).startsWith("00700 HK B 00700"));
        assertTrue(all.get(2), all.get(2).startsWith("00388 HK B 00388 200"));
        // Rows read name, market, side, code, quantity, price, then two tokens for input date and
        // time, which depend on when the test runs and so are matched with \S+.
        assertTrue(all.get(3), all.get(3).matches("00005 HK S 00005 800 62.20 \\S+ \\S+ Status completed"));
        assertTrue(all.get(4), all.get(4).matches("00388 HK B 00388 100 300.20 \\S+ \\S+ Status cancelled"));

        // Opens the filter menu; the status and side choices apply only when confirm is clicked.
        history.views.selectMenuButton.performClick();
        idle();
        MainPageTest.tap(history.views.statusSelect, "Status completed");
        MainPageTest.tap(history.views.sideSelect, "Sell");
        history.views.confirmButton.performClick();
        idle();
        assertTrue(rows(history.views.table).get(1).startsWith("00005 HK S"));
        // The header plus the single completed sell.
        assertEquals(2, rows(history.views.table).size());

        history.views.selectMenuButton.performClick();
        idle();
        history.views.resetButton.performClick();
        // Polled rather than checked after one idle, so the test does not depend on how the
        // refilled list is scheduled.
        DataLayerTest.waitFor(() -> rows(history.views.table).size() == 5);

        // A day 10 days ago: the range becomes the week before it, which holds the order of 12 days ago.
        history.views.selectDateButton.performClick();
        idle();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);
        // Calendar.MONTH is zero-based and DatePicker.updateDate takes the same zero-based month,
        // so the value is passed through unchanged.
        history.datePicker.picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        history.datePicker.confirmButton.performClick();
        DataLayerTest.waitFor(() -> rows(history.views.table).size() == 2);
        assertTrue(rows(history.views.table).get(1).startsWith("00700 HK S 00700 100 370.00"));
        // The range's end label shows the picked day itself in the Date format.
        assertEquals(ValueFormatter.formatDateTime(FormatType.Date, day.getTime()), history.views.toValue.getText().toString());
    }

    /** Clears the number pad and types the digits. */
    static void type(NumPadView pad, String digits) {
        // Clearing first makes the digits replace the current value instead of being added to it.
        pad.binding.btnClear.performClick();
        for (char c : digits.toCharArray()) {
            (c == '0' ? pad.binding.btnZero : pad.findViewById(NumPadView.keyIds[c - '1'])).performClick();
        }
        idle();
    }

    /** Opens the action with the order, as the order book's row buttons (OrderActionListener) do. */
    static <T> T open(RootTCViewCtrl root, QuoteAction action, Order order) {
        PlanInfo info = new PlanInfo();
        info.payload = order;
        // The order travels as PlanInfo.payload, the same way the order book's row buttons pass
        // it.
        root.navigateTo(action, info);
        idle();
        // The cast to T is unchecked, so a caller that assigns the result to the wrong screen type
        // gets a ClassCastException at its own assignment, not here.
        return (T) root.y_3.y().B(ViewIds.frame_Main);
    }

    @Test
    public void anAmendmentChangesTheOrdersPriceAndLotRoundedQuantity() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        // The same Order instance is handed to the amend screen, so the later wait can read the
        // amended values straight from it.
        Order order = openHistory(root).dataStore.getOrder("A0002", false, false, false);
        AmendOrderFragment amend = open(root, QuoteAction.EquityAmendOrder, order);
        // Reads the fields only once the lot size of 100 has been loaded and loading has ended.
        DataLayerTest.waitFor(() -> amend.lotSize == 100 && !amend.loading);
        assertEquals("00700", amend.views.symbolLabel.getText().toString());
        assertEquals("360", amend.views.price1Value.getText().toString());
        assertEquals("200", amend.views.qtyValue.getText().toString());

        amend.views.price1UpButton.performClick(); // one tick up: 0.20 between 200 and 500
        idle();
        // 360 plus one 0.20 tick gives 360.2; this field drops trailing zeros, while the history
        // row shows 360.20.
        assertEquals("360.2", amend.views.price1Value.getText().toString());
        amend.views.qtyButton.performClick();
        idle();
        type(amend.numPad.pad, "350");
        amend.numPad.doneButton.performClick(); // 350 is not a multiple of the 100 lot: 300
        idle();
        assertEquals("300", amend.views.qtyValue.getText().toString());

        amend.views.confirmButton.performClick();
        // Waits until the confirm's result has been written into the Order object itself, not just
        // into the screen.
        DataLayerTest.waitFor(() -> order.price == 360.2 && order.quantity == 300 && !amend.loading);
        // A fresh history shows the amended quantity and price on the first order row.
        List<String> after = rows(openHistory(root).views.table);
        assertTrue(after.toString(), after.get(1).startsWith("00700 HK B 00700 300 360.20"));
    }

    @Test
    public void aCancelSetsTheOrderCancelled() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        Order order = openHistory(root).dataStore.getOrder("A0006", false, false, false);
        CancelOrderFragment cancel = open(root, QuoteAction.EquityCancelOrder, order);
        // Before the cancel, order A0006 is queued for 200 shares of 00388.
        assertEquals("Status queued", cancel.views.lblValStatus.getText().toString());
        assertEquals("00388", cancel.views.lblSymbol.getText().toString());
        assertEquals("200", cancel.views.lblValQty.getText().toString());
        cancel.views.btnConfirm.performClick();
        DataLayerTest.waitFor(() -> "Status cancelled".equals(cancel.views.lblValStatus.getText().toString()));
        // The Order object must have changed as well as the label.
        assertEquals(OrderStatus.CA, order.status);
        // Row 2 is the second order after the header.
        assertTrue(rows(openHistory(root).views.table).get(2).endsWith("Status cancelled"));
    }
    @Test
    public void anOrdersDetailsShowItsFieldsExecutionsAndInstructions() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        TradeHistoryFragment history = openHistory(root);
        // The same path to the row container that rows takes.
        ViewGroup list = (ViewGroup) ((ViewGroup) history.views.table.getChildAt(0)).getChildAt(0);
        list.getChildAt(3).performClick(); // the sell of 800 00005, filled in two executions
        idle();
        app.orders.view.OrderDetailsFragment details = (app.orders.view.OrderDetailsFragment) root.y_3.y().B(ViewIds.frame_Main);
        // idle runs inside the poll so work posted after the data arrives has run before each
        // check; three rows means the caption row plus two executions.
        DataLayerTest.waitFor(() -> { idle(); return rows2(details.tableView).size() == 3; });
        assertTrue(details.views.ornLabel.getText().toString(), details.views.ornLabel.getText().toString().endsWith("A0003"));
        assertEquals("00005", details.views.symbolValue.getText().toString());
        assertEquals("800", details.views.qtyValue.getText().toString());
        assertEquals("Status completed", details.views.statusValue.getText().toString());
        // the executions' captions head their columns
        assertEquals("Exec. price Exec. qty Exec. amount Exec. time", rows2(details.tableView).get(0));
        // The first execution fills 400 at 62.20, half of the 800 ordered.
        assertTrue(rows2(details.tableView).toString(), rows2(details.tableView).get(1).startsWith("62.20 400"));
        // The stock block (input at the data file's 103000, market time) under the title; the futures block hidden.
        assertEquals(List.of("800", "62.20", "10:30:00"), List.of(details.views.executedValue.getText().toString(),
                details.views.avgPriceValue.getText().toString().trim(), details.views.inputTimeValue.getText().toString()));
        assertEquals(android.view.View.GONE, details.views.futurePanel.getVisibility());

        // The instructions are shown in the same tableView, replacing the executions.
        details.views.instrButton.performClick();
        DataLayerTest.waitFor(() -> { idle(); return rows2(details.tableView).size() > 1; });
        assertTrue(rows2(details.tableView).toString(), rows2(details.tableView).get(1).startsWith("New 800"));
        root.findViewById(ViewIds.btn_Back).performClick();
        idle();
        // Back returns to the trade history the details were opened from.
        assertEquals(QuoteAction.Slot4, root.currentNavigation());
    }

    @Test
    public void theHistorysSearchHitListsThatStocksOrders() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        TradeHistoryFragment history = openHistory(root);
        history.views.searchButton.performClick();
        idle();
        // The search overlay's input field takes the query text.
        MarketListsTest.type(root.findViewById(ViewIds.frame_Overlay).findViewById(ViewIds.txt_Input), "tencent");
        // Three hits for the query.
        DataLayerTest.waitFor(() -> MarketListsTest.results(root).getChildCount() == 3);
        MarketListsTest.results(root).getChildAt(0).performClick(); // 00700, then its warrant and CBBC
        DataLayerTest.waitFor(() -> rows(history.views.table).size() == 2);
        assertTrue(rows(history.views.table).get(1).startsWith("00700 HK B 00700 200"));
        // Choosing a hit closes the search overlay, which leaves it with no children.
        assertEquals(0, ((ViewGroup) root.findViewById(ViewIds.frame_Overlay)).getChildCount());
    }

    @Test
    public void anOrderOfTheOrderBookAmendsToTheLotAndTicks() throws Exception {
        RootTCViewCtrl root = PortfolioTest.loggedIn();
        app.portfolio.PortfolioFragment p = PortfolioTest.openFromMenu(root);
        p.views.orderbookButton.performClick();
        idle();
        PortfolioTest.tapRow(p.views.orderbookView, "HSBC HOLDINGS");
        MainPageTest.tap(app.ui4.DialogHelper.currentDialog.getWindow().getDecorView(), "Amend Order");
        AmendOrderFragment amend = (AmendOrderFragment) root.y_3.y().B(ViewIds.frame_Main);
        // This order's stock trades in lots of 400.
        DataLayerTest.waitFor(() -> amend.lotSize == 400 && !amend.loading);
        assertEquals("00005", amend.views.symbolLabel.getText().toString());
        amend.views.price1UpButton.performClick(); // 0.05 between 20 and 100
        amend.views.price1UpButton.performClick();
        amend.views.qtyButton.performClick();
        idle();
        type(amend.numPad.pad, "1000");
        amend.numPad.doneButton.performClick();
        idle();
        // Two 0.05 ticks from 61.80 give 61.9, and 1000 rounds down to 800, the largest multiple
        // of 400 not above it.
        assertEquals(List.of("61.9", "800"), List.of(amend.views.price1Value.getText().toString(), amend.views.qtyValue.getText().toString()));
        amend.views.confirmButton.performClick();
        // Fetched by its number A0001 from the shared ClientDataStore.
        Order order = data.ClientDataStore.getInstance().findOrder("A0001", false, false, false);
        DataLayerTest.waitFor(() -> order.price == 61.9 && order.quantity == 800 && !amend.loading);
        // Back closes the amend screen; the order book is opened again so it shows the new
        // quantity.
        root.onBackPressed();
        idle();
        p.views.orderbookButton.performClick();
        idle();
        assertTrue(MainPageTest.strings(p.views.orderbookView).toString(), MainPageTest.strings(p.views.orderbookView).containsAll(List.of("HSBC HOLDINGS", "800")));
    }

    @Test
    public void theExecutionsPanelListsAnOrdersExecutionsByTime() {
        // Built on a bare Activity with no login, so only the panel's sorting is exercised.
        app.tortavo.TortaVoPanel panel = new app.tortavo.TortaVoPanel(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get());
        Order order = new Order(null);
        model.MatchRecord late = new model.MatchRecord("A0003-2"), early = new model.MatchRecord("A0003-1");
        late.timestamp = new java.util.Date(120000);
        early.timestamp = new java.util.Date(60000);
        // Given latest first (120000 ms, then 60000 ms since the epoch); sortedOrders must put
        // them earliest first.
        order.setMatches(new ArrayList<>(List.of(late, early)));
        panel.setDataContext(order);
        // MatchRecord is compared with equals here, so the list must hold these same two records
        // in time order.
        assertEquals(List.of(early, late), panel.sortedOrders);
    }

    /** The texts of each row of a TableBaseView, joined by spaces. */
    static List<String> rows2(ViewGroup table) {
        List<String> out = new ArrayList<>();
        // Unlike rows, the table's direct children are the rows, with no scroller in between.
        for (int i = 0; i < table.getChildCount(); i++) {
            out.add(String.join(" ", MainPageTest.strings(table.getChildAt(i))).replaceAll("\\s+", " ").trim());
        }
        return out;
    }
}
