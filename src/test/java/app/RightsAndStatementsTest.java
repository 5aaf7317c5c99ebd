/*
 * Exercises the rights subscription list and its ticket, the cash statement and the pending
 * transactions screens after a login, reading their TableBaseView tables as lists of cell texts.
 * rows(), texts(), cell() and column() turn a table into strings; in cell(), row -1 means the
 * header, the table's first child, while other rows index rowViews(). execute() and subscribe()
 * make up the ticket flow: open the ticket from a row's execute cell, type a quantity, confirm,
 * then wait for the reply's alert and dismiss it. pick() chooses an entry in the latest popup
 * list, which the filter buttons open.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import base.BaseFragment;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;
import model.PlanInfo;
import types.ScreenId;
import ui.resources.ViewIds;
import views.NavigationListener;

/** Rights subscription, statements and e-services, after a login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RightsAndStatementsTest {
    /**
     * Runs after every test so that the login and the singletons it filled do not leak into the
     * next test.
     */
    @After
    public void logOut() {
        RootTest.logOut();
    }

    /** The rows of a table, each the texts of its cells. */
    static List<List<String>> rows(TableBaseView table) {
        // Covers only rowViews(); the header is read separately through getChildAt(0).
        List<List<String>> out = new ArrayList<>();
        for (View row : table.rowViews()) {
            out.add(texts((ViewGroup) row));
        }
        return out;
    }

    static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Buttons and other non-text cells are recorded as "[]", so each row keeps one entry
            // per column and the column indexes still line up; the Button check is needed because
            // Button extends TextView.
            out.add(v instanceof TextView && !(v instanceof android.widget.Button) ? ((TextView) v).getText().toString() : "[]");
        }
        return out;
    }

    static View cell(TableBaseView table, int row, int column) {
        // Row -1 picks the header, the table's first child; any other row indexes rowViews(). The
        // cast assumes every row is a ViewGroup of cells.
        return ((ViewGroup) (row < 0 ? table.getChildAt(0) : table.rowViews().get(row))).getChildAt(column);
    }

    @Test
    public void rightsSubscriptionListsSortsAndOpensDetailsAndTheStocksQuote() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        AccountServicesTest.open(root, ScreenId.EvnoTra);
        TableBaseView table = root.findViewById(ViewIds.view_TableContent);
        DataLayerTest.waitFor(() -> rows(table).size() == 3);
        assertEquals("Rights Subscription", RootTest.text(root, ViewIds.tv_Title));
        // The empty header entries are text cells with an empty caption; the Button columns show
        // up as "" here and as "[]" in the data rows.
        assertEquals("[, Ent. ID, , Stock, Sub. rate, Exercisable qty]", texts((ViewGroup) table.getChildAt(0)).toString());
        assertEquals("[[], E2403, [], ACB, 2:1, 1,000]", rows(table).get(0).toString());
        // Sorted by stock: ascending, then descending.
        cell(table, -1, 3).performClick();
        // Column 3 holds the stock: a first tap sorts ascending, a second descending, and the
        // header then carries a down arrow.
        RootTest.idle();
        assertEquals("[ACB, FPT, VNM]", column(table, 3).toString());
        cell(table, -1, 3).performClick();
        RootTest.idle();
        assertEquals("[VNM, FPT, ACB]", column(table, 3).toString());
        assertEquals("Stock \u25bc", ((TextView) cell(table, -1, 3)).getText().toString());

        // A row's details open in a popup.
        cell(table, 0, 0).performClick();
        // Column 0 opens the details popup, and the details view is looked up in the latest
        // dialog.
        RootTest.idle();
        EvnoTraDetailsDataView details = ShadowDialog.getLatestDialog().findViewById(ViewIds.pairView_EvnoTraItem);
        assertEquals("[Rights issue VNM 2024, 5:1, 10000, 400]", List.of(value(details, 3), value(details, 6), value(details, 7), value(details, 8)).toString());
        // Dismissed before the row tap below, so the quote it opens is not behind an open popup.
        ShadowDialog.getLatestDialog().dismiss();
        RootTest.idle();

        // A tap on the row opens its stock's quote.
        List<PlanInfo> plans = new ArrayList<>();
        BaseFragment screen = MarketListsTest.top(root);
        NavigationListener real = root;
        // The screen's listener is replaced by a proxy that records the plan of each onNavigate
        // call, with args[1] taken as the PlanInfo, and then forwards every call to the root, so
        // navigation still happens while its plan can be inspected.
        screen.listener = (NavigationListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {NavigationListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onNavigate")) plans.add((PlanInfo) args[1]);
                    return method.invoke(real, args);
                });
        ((View) cell(table, 0, 1).getParent()).performClick();
        // The tap went to column 1's parent, the row itself, not to the details or execute cells.
        RootTest.idle();
        assertEquals("VNM", plans.get(0).symbol);
        assertEquals(ScreenId.Quote, MarketListsTest.top(root).screenId);
    }

    @Test
    public void aRowsExecuteOpensItsTicketWhichSubscribesUpToWhatIsLeft() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        AccountServicesTest.open(root, ScreenId.EvnoTra);
        DataLayerTest.waitFor(() -> rows(root.findViewById(ViewIds.view_TableContent)).size() == 3);
        EvnoTraDetailsDataView ticket = execute(root, "FPT");
        assertEquals("[E2402, FPT, 10:3, 12000, 300, 100]", List.of(value(ticket, 2), value(ticket, 5), value(ticket, 6), value(ticket, 7), value(ticket, 8), value(ticket, 9)).toString());
        // 100 is accepted, so the alert reports the subscription.
        subscribe(root, "100", "Subscribed 100 of entitlement E2402.");
        // Accepted: back on the list, which asks again; the row's details show the new exercised quantity.
        evnotra.EvnoTraFragment list = (evnotra.EvnoTraFragment) MarketListsTest.top(root);
        // After accepting, the list asks again; the wait ends once some entry's exercisedQty is
        // 200, the 100 shown earlier plus the 100 just subscribed.
        DataLayerTest.waitFor(() -> list.filteredSubscriptions.stream().anyMatch(e -> ((app.data.RightsEntry) e).exercisedQty == 200));
        TableBaseView table = root.findViewById(ViewIds.view_TableContent);
        // The row is found by its stock text rather than by a position, since the list has been
        // reloaded.
        cell(table, column(table, 3).indexOf("FPT"), 0).performClick();
        RootTest.idle();
        assertEquals("200", value(ShadowDialog.getLatestDialog().findViewById(ViewIds.pairView_EvnoTraItem), 9));
        ShadowDialog.getLatestDialog().dismiss();
        // More than the 100 left is refused with the server's message; the ticket stays.
        assertEquals("200", value(execute(root, "FPT"), 9));
        // 500 is more than the 100 left, so the alert carries the server's text and code instead.
        subscribe(root, "500", "Invalid quantity: 100 left to subscribe. (RSB001)");
        assertEquals(ScreenId.RightSubTicket, MarketListsTest.top(root).screenId);
    }

    /** Taps the execute cell of the stock's row; the ticket's entitlement view. */
    static EvnoTraDetailsDataView execute(RootTCViewCtrl root, String stock) {
        TableBaseView table = root.findViewById(ViewIds.view_TableContent);
        // Column 2 is the execute cell. The row comes from the stock column, so a stock that is
        // not listed gives -1, which cell() reads as the header.
        cell(table, column(table, 3).indexOf(stock), 2).performClick();
        RootTest.idle();
        assertEquals(ScreenId.RightSubTicket, MarketListsTest.top(root).screenId);
        return root.findViewById(ViewIds.pairView_EvnoTraItem);
    }

    /** Types the quantity into the ticket, confirms, and waits for the message. */
    static void subscribe(RootTCViewCtrl root, String qty, String message) throws Exception {
        ((TextView) root.findViewById(ViewIds.txt_Qty)).setText(qty);
        root.findViewById(ViewIds.btn_Confirm).performClick();
        // Polls until the latest alert's message equals the expected text; no alert, or an alert
        // with any other text, keeps it waiting.
        DataLayerTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        RootTest.idle();
    }

    static List<String> column(TableBaseView table, int column) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(table)) out.add(row.get(column));
        return out;
    }

    static String value(EvnoTraDetailsDataView view, int index) {
        // index + 1 skips the first view of rowViews, so index 0 reads the second view.
        return ((TextView) view.rowViews.get(index + 1)).getText().toString();
    }

    /** Taps the row of the latest popup list that shows the text. */
    static void pick(String text) {
        // The popup's content frame holds the list as its first child, and every entry of the list
        // is cast to TextView.
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        list = (ViewGroup) list.getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(text)) {
                list.getChildAt(i).performClick();
                RootTest.idle();
                return;
            }
        }
        // The error lists the entries that were there, to show what the popup offered.
        throw new AssertionError("no " + text + " in " + texts(list));
    }

    @Test
    public void theCashStatementListsTheClientsRowsAndFiltersThemByCategory() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        AccountServicesTest.open(root, ScreenId.CashStatement);
        TableBaseView table = root.findViewById(ViewIds.view_TableContent);
        DataLayerTest.waitFor(() -> rows(table).size() == 4);
        assertEquals("Cash Statement", RootTest.text(root, ViewIds.tv_Title));
        // The filter starts at "All", so every category's rows are listed.
        assertEquals("All", RootTest.text(root, ViewIds.btn_Filter));
        assertEquals("[01/03/2024, Deposit, Cash deposit, 50,000.00, 0.00]", rows(table).get(0).toString());
        assertEquals("[05/03/2024, Buy, Buy 400 VNM, 0.00, 24,700.00]", rows(table).get(1).toString());
        // The category picker asks again for the interest rows only.
        root.findViewById(ViewIds.btn_Filter).performClick();
        RootTest.idle();
        pick("Linkup interest");
        // Picking an entry closes the popup before the new query is sent.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Linkup interest", RootTest.text(root, ViewIds.btn_Filter));
        DataLayerTest.waitFor(() -> rows(table).size() == 1);
        assertEquals("[31/03/2024, Credit interest, Interest for March, 85.50, 0.00]", rows(table).get(0).toString());
    }

    @Test
    public void pendingTransactionsFilterByCodeAndARowIsCancelled() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        AccountServicesTest.open(root, ScreenId.PendingTrans);
        TableBaseView table = root.findViewById(ViewIds.view_TableContent);
        DataLayerTest.waitFor(() -> rows(table).size() == 3);
        assertEquals("Pending Transactions", RootTest.text(root, ViewIds.tv_Title));
        assertEquals("[P101, 02/04/2024, OCT, 15,000.00, Processing, []]", rows(table).get(0).toString());
        // Row 2's cancel cell is invisible, as only processing rows offer it.
        assertEquals(View.INVISIBLE, cell(table, 2, 5).getVisibility());
        // Only processing rows can be cancelled; the cancelled row turns pending delete.
        assertEquals(View.VISIBLE, cell(table, 0, 5).getVisibility());
        cell(table, 0, 5).performClick();
        // Waits until the cancelled row's status column reads "Pending delete", with the row still
        // listed.
        DataLayerTest.waitFor(() -> rows(table).size() == 3 && rows(table).get(0).get(4).equals("Pending delete"));
        assertEquals(View.INVISIBLE, cell(table, 0, 5).getVisibility());
        // The code picker asks for the rights subscription rows only.
        root.findViewById(ViewIds.btn_Filter).performClick();
        RootTest.idle();
        pick("Linkup right sub");
        DataLayerTest.waitFor(() -> rows(table).size() == 1);
        assertEquals("P102", rows(table).get(0).get(0));
        assertEquals("Linkup right sub", RootTest.text(root, ViewIds.btn_Filter));
    }
}
