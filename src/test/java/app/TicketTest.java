/*
 * Tests the order tickets after login. openTicket navigates the logged-in root to a ticket.
 * enterOrder fills symbol, side, price and quantity, taps Next and waits for the confirmation
 * table. rows flattens that table into "title: value" strings that the tests compare whole, and
 * placed looks up an order by symbol and quantity in a copy of the client data store's orders. The
 * type and tap helpers idle the main looper after each action, so posted UI work runs before the
 * next step.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;
import java.util.List;

import o2.Order;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import data.ClientDataStore;
import settings.SettingsProvider;
import types.OrderSide;
import types.QuoteAction;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The order tickets, from the root screen after logging in: consideration, confirmation, placing. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * The settings object is a single shared instance, so any flag a test changes here outlives
     * that test unless it is reset.
     */
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @After
    public void logOut() {
        // Resets the JSON API flag that one test turns on, so it can't leak into the tests that
        // run after it.
        settings.useJsonApi = false;
        RootTest.logOut();
    }

    /** Logs demo in through the equity login panel and opens the ticket of the action. */
    private RootTCViewCtrl openTicket(QuoteAction ticket) throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        // Navigating with the QuoteAction opens that ticket directly, with no menu tap.
        root.onNavigateRequested(ticket);
        idle();
        return root;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so a click or a text change has its posted
        // effects before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(RootTCViewCtrl root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
        idle();
    }

    private static void tap(RootTCViewCtrl root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The confirmation's rows, "title: value" each. */
    private static List<String> rows(RootTCViewCtrl root) {
        List<String> rows = new ArrayList<>();
        ViewGroup table = root.findViewById(ViewIds.view_TableContent);
        // When the table is not shown yet, the loop yields an empty list instead of throwing.
        // enterOrder's wait relies on that.
        for (int i = 0; table != null && i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            rows.add(((TextView) row.findViewById(ViewIds.lbl_Title)).getText() + ": " + ((TextView) row.findViewById(ViewIds.lbl_Value)).getText());
        }
        return rows;
    }

    static Order placed(String code, long qty) {
        // Iterates over a copy, so orders added while a test polls don't disturb the loop. It
        // returns the first match, or null when none has arrived yet.
        for (Order order : new ArrayList<>(ClientDataStore.getInstance().orders)) {
            if (code.equals(order.symbol) && order.quantity == qty) {
                return order;
            }
        }
        return null;
    }

    /** Fills the equity ticket and taps Next: the confirmation shows once the consideration is back. */
    private static void enterOrder(RootTCViewCtrl root, boolean buy, String price, String qty) throws Exception {
        // The symbol is typed bare as 700, while placed orders are looked up as 00700.
        type(root, ViewIds.txt_Symbol, "700");
        tap(root, buy ? ViewIds.btn_SideBuy : ViewIds.btn_SideSell);
        type(root, ViewIds.txt_Price, price);
        type(root, ViewIds.txt_Qty, qty);
        tap(root, ViewIds.btn_Next);
        // Both conditions matter: the Confirm button can appear before the consideration reply has
        // filled the row table.
        DataLayerTest.waitFor(() -> root.findViewById(ViewIds.btn_Confirm) != null && !rows(root).isEmpty());
    }

    @Test
    public void anEquityOrderIsConfirmedWithItsChargesAndLandsInTheOrderBook() throws Exception {
        RootTCViewCtrl root = openTicket(QuoteAction.EquityTicket);
        assertEquals("New Order", RootTest.text(root, ViewIds.lblTitle));
        enterOrder(root, true, "368.2", "1000");
        // Worked through: 368.2 × 1,000 = 368,200.00. The charges add up as 920.50 + 368.20 +
        // 20.80 + 0.00 = 1,309.50.
        assertEquals(List.of("Consideration: 368,200.00", "Price: 368.20", "Quantity: 1,000", "Order type: LO", "Validity: Disabled",
                "Estimated charges: 1,309.50", "Brokerage: 920.50", "Stamp duty: 368.20", "Trading fee: 20.80", "Company charges: 0.00"), rows(root));
        assertEquals("Confirm Buy", RootTest.text(root, ViewIds.btn_Confirm));

        tap(root, ViewIds.btn_Confirm);
        // The order's push (G2WS) and the placement's reply (trade connection) come on two connections, in either order.
        DataLayerTest.waitFor(() -> placed("00700", 1000) != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(OrderSide.Buy, placed("00700", 1000).side);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The placement dialog's message carries the new order's reference.
        assertTrue(shadowOf(dialog).getMessage().toString().contains(placed("00700", 1000).orderRef));
        // Back on the ticket for the next order.
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.btn_Next).getVisibility());
    }

    @Test
    public void aSellShowsTheSellButton() throws Exception {
        RootTCViewCtrl root = openTicket(QuoteAction.EquityTicket);
        enterOrder(root, false, "62.35", "400");
        assertEquals("Confirm Sell", RootTest.text(root, ViewIds.btn_Confirm));
        // 62.35 × 400 = 24,940.00.
        assertEquals("Consideration: 24,940.00", rows(root).get(0));
    }

    @Test
    public void aMarketOrdersConsiderationIsWhatItsChargesArePricedOn() throws Exception {
        RootTCViewCtrl root = openTicket(QuoteAction.EquityTicket);
        // A single tap on the order type leaves the price blank, and the confirmation shows Market
        // price.
        tap(root, ViewIds.btn_OrderType);
        enterOrder(root, true, "", "200");
        // 73,640.00 is 368.20 × 200, so the market order's consideration uses the 368.20 price, as
        // in the limit-order test.
        assertEquals(List.of("Consideration: 73,640.00", "Price: Market price"), rows(root).subList(0, 2));
        assertEquals("Estimated charges: 261.90", rows(root).get(5));
    }

    @Test
    public void triggerAndOcoOrdersShowTheirOwnPriceRows() throws Exception {
        RootTCViewCtrl root = openTicket(QuoteAction.EquityTicket);
        // Three taps reach Trigger, which takes a stop price of 360 and a limit price of 359. Its
        // consideration, 36,820.00, is 368.2 × 100.
        tap(root, ViewIds.btn_OrderType);
        tap(root, ViewIds.btn_OrderType);
        tap(root, ViewIds.btn_OrderType);
        assertEquals("Trigger", RootTest.text(root, ViewIds.btn_OrderType));
        type(root, ViewIds.txt_StopPrice, "360");
        type(root, ViewIds.txt_LimitPrice, "359");
        enterOrder(root, true, "368.2", "100");
        assertEquals(List.of("Consideration: 36,820.00", "Trigger price: 360.00", "Initial lower limit: 359.00", "Quantity: 100", "Order type: Trigger"),
                rows(root).subList(0, 5));

        // Back returns to the filled ticket. Three more taps reach One cancels other, whose rows
        // read the same fields as stop gain 368.20, stop loss 360.00 and lower limit 359.00.
        root.findViewById(ViewIds.btnBack).performClick();
        idle();
        tap(root, ViewIds.btn_OrderType);
        tap(root, ViewIds.btn_OrderType);
        tap(root, ViewIds.btn_OrderType);
        assertEquals("One cancels other", RootTest.text(root, ViewIds.btn_OrderType));
        tap(root, ViewIds.btn_Next);
        // Waiting for a Stop gain second row, rather than for any rows, stops the earlier Trigger
        // confirmation from satisfying the wait.
        DataLayerTest.waitFor(() -> rows(root).size() > 1 && rows(root).get(1).startsWith("Stop gain"));
        assertEquals(List.of("Consideration: 36,820.00", "Stop gain: 368.20", "Stop loss: 360.00", "Lower limit: 359.00", "Quantity: 100"),
                rows(root).subList(0, 5));
        // Placed, the order takes its type from its status update (the push has none).
        tap(root, ViewIds.btn_Confirm);
        // Waits until the placed order shows up and also carries the asserted type code.
        DataLayerTest.waitFor(() -> placed("00700", 100) != null && "211".equals(placed("00700", 100).orderType));
    }

    @Test
    public void aSecondConsiderationShowsOnlyItsOwnCharges() throws Exception {
        RootTCViewCtrl root = openTicket(QuoteAction.EquityTicket);
        enterOrder(root, true, "368.2", "1000");
        root.findViewById(ViewIds.btnBack).performClick();
        idle();
        type(root, ViewIds.txt_Qty, "100");
        tap(root, ViewIds.btn_Next);
        // For 100 shares every charge is one tenth of the 1,000-share order's: 92.05 + 36.82 +
        // 2.08 + 0.00 = 130.95.
        DataLayerTest.waitFor(() -> rows(root).contains("Consideration: 36,820.00"));
        // The charge rows are this order's, not the first one's.
        assertEquals(List.of("Estimated charges: 130.95", "Brokerage: 92.05", "Stamp duty: 36.82", "Trading fee: 2.08", "Company charges: 0.00"),
                rows(root).subList(5, 10));
        // The confirmation, shown a second time, still places its order.
        tap(root, ViewIds.btn_Confirm);
        DataLayerTest.waitFor(() -> placed("00700", 100) != null);
    }

    @Test
    public void withTheJsonApiAMarketOrderIsPricedAndPlaced() throws Exception {
        RootTCViewCtrl root = openTicket(QuoteAction.EquityTicket);
        // The flag is set after the ticket opens. With it on, one tap shows ATO, and the
        // confirmation has nine rows with no Company charges row. Here 184.10 + 73.64 + 4.16 =
        // 261.90.
        settings.useJsonApi = true;
        tap(root, ViewIds.btn_OrderType);
        assertEquals("ATO", RootTest.text(root, ViewIds.btn_OrderType));
        enterOrder(root, false, "", "200");
        assertEquals(List.of("Consideration: 73,640.00", "Price: Market price", "Quantity: 200", "Order type: ATO", "Validity: Disabled",
                "Estimated charges: 261.90", "Brokerage: 184.10", "Stamp duty: 73.64", "Trading fee: 4.16"), rows(root));
        assertEquals("Confirm Sell", RootTest.text(root, ViewIds.btn_Confirm));
        tap(root, ViewIds.btn_Confirm);
        DataLayerTest.waitFor(() -> placed("00700", 200) != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(OrderSide.Sell, placed("00700", 200).side);
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(placed("00700", 200).orderRef));
    }

    @Test
    public void theDerivativesTicketPlacesAMarketToLimitOrder() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        // Marks the derivatives session connected directly, without its own login panel.
        settings.derivativesStatus = SessionStatus.Connected;
        root.onNavigateRequested(QuoteAction.DerivativesTicket);
        idle();
        // The derivatives ticket hides the equity-only section.
        assertEquals(View.GONE, root.findViewById(ViewIds.view_Equity).getVisibility());
        type(root, ViewIds.txt_Symbol, "HSIZ5");
        // Two ups and one down leave the quantity at the 2 asserted below.
        tap(root, ViewIds.btn_QtyUp);
        tap(root, ViewIds.btn_QtyUp);
        tap(root, ViewIds.btn_QtyDw);
        assertEquals("2", RootTest.text(root, ViewIds.lblVal_Qty));
        tap(root, ViewIds.btn_Sell);
        DataLayerTest.waitFor(() -> placed("HSIZ5", 2) != null);
        assertEquals(OrderSide.Sell, placed("HSIZ5", 2).side);
        // The Sell button places a market-to-limit order at 25410.0.
        assertEquals(25410.0, placed("HSIZ5", 2).price, 0.001);
    }

    /** The app from its start, logged in as demo through Derivatives Trade's login panel. */
    static RootTCViewCtrl derivativesTradeLoggedIn() throws Exception {
        // Starts the app, logs in as demo through the Derivatives Trade panel, waits for the
        // session to connect, then taps Cancel before returning the root.
        server.TradeServerStandIn.start();
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Derivatives Trade");
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().derivativesStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        return root;
    }

    @Test
    public void theDerivativesTicketShowsThePositionAndBalanceClosesIt() throws Exception {
        RootTCViewCtrl root = derivativesTradeLoggedIn();
        root.onNavigateRequested(QuoteAction.DerivativesTicket);
        idle();
        // Balance stays disabled until a symbol with a position has been entered.
        assertTrue(!root.findViewById(ViewIds.btn_Balance).isEnabled());
        type(root, ViewIds.txt_Symbol, "HSIZ5");
        DataLayerTest.waitFor(() -> !RootTest.text(root, ViewIds.lblVal_AvgPrice).isEmpty());
        // The position reads 3 contracts at 25,300, so Balance places a sell of 3 to close it.
        assertEquals("3@25300", RootTest.text(root, ViewIds.lblVal_AvgPrice));
        assertEquals("16,500.00", RootTest.text(root, ViewIds.lblVal_Profit));
        assertTrue(root.findViewById(ViewIds.btn_Balance).isEnabled() && root.findViewById(ViewIds.btn_Invert).isEnabled());
        // The one contract's holdings reply leaves the client's other holdings.
        assertTrue(ClientDataStore.getInstance().findPayee(settings.clientId, "00700", null, false) != null);
        tap(root, ViewIds.btn_Balance);
        DataLayerTest.waitFor(() -> placed("HSIZ5", 3) != null);
        assertEquals(OrderSide.Sell, placed("HSIZ5", 3).side);
    }
}
