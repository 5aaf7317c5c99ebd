/*
 * Robolectric tests of the quote screens, run against a trade server started once for the class.
 * They cover the watchlist table and its editor, the stock search overlay, the futures and
 * month-quote lists, the index-list picker, the chart with its trade log, and the lists read from
 * the shipped settings at start. Most tests begin with loggedIn or derivativesLoggedIn, which
 * start the app, log in as demo and block until the matching session status is Connected. Feed
 * data arrive asynchronously, so feed-driven assertions go through DataLayerTest.waitFor, while
 * view work is flushed with RootTest.idle. Static helpers read and tap table rows by position (row
 * 0 is the header), and mainPage is also used by MainPageTest.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import quote.ui.QuotePage;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.quote.ServiceLocator;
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
    /**
     * The shared settings singleton, read after the app has started by
     * theShippedListsAreReadAtTheStart.
     */
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once before any test in the class; every test reaches the server only through the
        // app.
        TradeServerStandIn.start();
    }

    @After
    public void logOut() {
        RootTest.logOut();
    }

    /** The app from its start, logged in as demo through the equity login panel, back on the main page. */
    static RootTCViewCtrl loggedIn() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, "demo", "demo123");
        // Login completes asynchronously. The method blocks until the equity session is Connected,
        // then cancels the login panel and idles, returning on the main page.
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().equityStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        RootTest.idle();
        return root;
    }

    static MainMenuFragment mainPage(RootTCViewCtrl root) {
        // Whatever the equity panel currently holds; the cast fails if a screen other than the
        // main page is there.
        return (MainMenuFragment) root.equityPanel.content;
    }

    /** The texts of the table's row at position (0 is the header). */
    static List<String> row(View table, int position) {
        // The row container sits two levels below the table: the table's first child, then that
        // child's first child. The texts are read from the row at the given position within it.
        ViewGroup rows = (ViewGroup) ((ViewGroup) table).getChildAt(0);
        return MainPageTest.strings(((ViewGroup) rows.getChildAt(0)).getChildAt(position));
    }

    static BaseFragment top(RootTCViewCtrl root) {
        // The last entry of the fragment back stack, i.e. the most recently pushed screen, cast to
        // BaseFragment.
        return (BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
    }

    @Test
    public void theWatchlistShowsItsSymbolsPricesAndARowOpensTheQuote() throws Exception {
        RootTCViewCtrl root = loggedIn();
        View table = mainPage(root).watchlist.tableView;
        // Waits until row 2, cell 2 shows a price starting with 368.2, so the feed has filled the
        // table before the checks run.
        DataLayerTest.waitFor(() -> row(table, 2).get(2).startsWith("368.2"));
        assertEquals(List.of("00005", "HSBC HOLDINGS"), row(table, 1).subList(0, 2));
        assertEquals("8.765M", row(table, 2).get(6));
        ((ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        RootTest.idle();
        assertEquals(QuoteAction.QuoteL1, root.currentNavigation());
        assertEquals("00700.HK", ((QuotePage) top(root)).symbol);
        // The name label on the quote screen is filled from the feed after navigation, so the test
        // waits for it rather than asserting at once.
        DataLayerTest.waitFor(() -> "TENCENT".equals(RootTest.text(root, ViewIds.lblVal_Name)));
    }
    /**
     * Sets the field's text and flushes the looper, so text-change listeners and any search they
     * start get to run.
     */
    static void type(View field, String text) {
        ((android.widget.EditText) field).setText(text);
        RootTest.idle();
    }

    /** The search overlay's result lines. */
    static ViewGroup results(RootTCViewCtrl root) {
        // Looks inside the overlay first, so a view with the same id elsewhere in the root is not
        // matched.
        return root.findViewById(ViewIds.frame_Overlay).findViewById(ViewIds.view_TableContent);
    }

    @Test
    public void aSearchByPartOfANameShowsTheMatchHighlighted() throws Exception {
        RootTCViewCtrl root = loggedIn();
        root.findViewById(ViewIds.btnSearch).performClick();
        RootTest.idle();
        type(root.findViewById(ViewIds.txt_Input), "hold");
        // "hold" matches part of HSBC HOLDINGS regardless of case, and that stock is the only
        // expected hit.
        DataLayerTest.waitFor(() -> results(root).getChildCount() == 1);
        assertEquals(List.of("00005", "HK", "HSBC HOLDINGS", "HSBC HOLDINGS"), MainPageTest.strings(results(root).getChildAt(0)));
        // The name is expected to be a Spanned with exactly one colour span. That span must cover
        // the matched part as it appears in the uppercase name, HOLD, with colour 0xFFFF0000 in
        // Android's ARGB form.
        android.text.Spanned name = (android.text.Spanned) ((TextView) results(root).getChildAt(0).findViewById(ViewIds.lbl_Name)).getText();
        android.text.style.ForegroundColorSpan[] spans = name.getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("HOLD", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());
        assertEquals(0xFFFF0000, spans[0].getForegroundColor());

        // A field cleared before the feed answers stays empty when the answer comes.
        android.widget.EditText field = root.findViewById(ViewIds.txt_Input);
        // Typing "hol" starts a search, and the immediate clear must win over it. The loop then
        // gives a late reply about two seconds (20 rounds of 100 ms, with the looper drained each
        // round) to arrive and be ignored.
        field.setText("hol");
        field.setText("");
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            RootTest.idle();
        }
        // With the field empty, no result rows may remain and the hint view must be shown instead.
        assertEquals(0, results(root).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.view_Hint).getVisibility());
    }

    @Test
    public void theRootsSearchOpensTheHitsQuoteAndCloses() throws Exception {
        RootTCViewCtrl root = loggedIn();
        root.navigateTo(QuoteAction.StockSearch, null); // no screen asks: the hit is not handed back
        RootTest.idle();
        type(root.findViewById(ViewIds.frame_Overlay).findViewById(ViewIds.txt_Input), "hold");
        DataLayerTest.waitFor(() -> results(root).getChildCount() == 1);
        // Tapping the hit must navigate to its level-one quote and leave the overlay container
        // with no children.
        results(root).getChildAt(0).performClick();
        RootTest.idle();
        assertEquals(QuoteAction.QuoteL1, root.currentNavigation());
        assertEquals(0, ((ViewGroup) root.findViewById(ViewIds.frame_Overlay)).getChildCount());
    }

    @Test
    public void addASymbolThenMoveAndDeleteInTheEditor() throws Exception {
        RootTCViewCtrl root = loggedIn();
        MainMenuFragment page = mainPage(root);
        // The add button opens the search overlay. Tapping the single "mobile" hit appends that
        // symbol after the two already in the current profile.
        root.findViewById(ViewIds.btnAdd).performClick();
        RootTest.idle();
        type(root.findViewById(ViewIds.txt_Input), "mobile");
        DataLayerTest.waitFor(() -> results(root).getChildCount() == 1);
        results(root).getChildAt(0).performClick();
        RootTest.idle();
        assertEquals(List.of("00005.HK", "00700.HK", "00941.HK"), page.currentProfile.symbols);
        View table = page.watchlist.tableView;
        // Row 3 shows the newly added third symbol once the feed has supplied its name.
        DataLayerTest.waitFor(() -> row(table, 3).contains("CHINA MOBILE"));

        root.findViewById(ViewIds.btnEdit).performClick();
        RootTest.idle();
        View editor = page.profileEditor.tableView;
        // Taps cell 3 of row 3 (00941.HK). The expected order shows this moved it one place up,
        // from [5, 700, 941] to [5, 941, 700].
        tapCell(editor, 3, 3);
        assertEquals(List.of("00005.HK", "00941.HK", "00700.HK"), page.currentProfile.symbols);
        // Cell 2 of row 1 checks 00005.HK, and the delete button then removes it, leaving two
        // symbols.
        tapCell(editor, 1, 2);
        root.findViewById(ViewIds.btnDelete).performClick();
        RootTest.idle();
        assertEquals(List.of("00941.HK", "00700.HK"), page.currentProfile.symbols);
        // A row holder bound again, as the list reuses them: its check survives a redraw and is deleted.
        ui.mainmenu.ProfileEditFragment ed = (ui.mainmenu.ProfileEditFragment) top(root);
        // The holder is created directly, bound at position 0, unbound and bound again, as a
        // recycling list would do. Position 0 is now 00941.HK, so the check made after the rebind,
        // which must survive setQuote, makes the next delete remove it and leaves only 00700.HK
        // after Done.
        quavarex.QuavaRexHolder h = (quavarex.QuavaRexHolder) ed.createRowHolder(ed.tableView, ed.tableView);
        ed.bindRow(ed.tableView, h, 0, 0);
        ed.unbindRow(h);
        ed.bindRow(ed.tableView, h, 0, 0);
        h.row.cellViews.checkButton.performClick();
        h.row.setQuote(h.row.quote, true);
        assertTrue(h.row.checked);
        root.findViewById(ViewIds.btnDelete).performClick();
        RootTest.idle();
        root.findViewById(ViewIds.btnDone).performClick();
        RootTest.idle();
        assertEquals(List.of("00700.HK"), page.currentProfile.symbols);
        // The main page's table must follow the edit: row 1 shows TENCENT once the feed refreshes.
        DataLayerTest.waitFor(() -> row(table, 1).contains("TENCENT"));
    }

    /** Taps the cell of a table row (0 is the header). */
    static void tapCell(View table, int position, int cell) {
        // Uses the same row-container path as row, clicks the child at the cell index, then
        // flushes the looper.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(0);
        ((ViewGroup) rows.getChildAt(position)).getChildAt(cell).performClick();
        RootTest.idle();
    }
    /** The app from its start, logged in to derivatives as demo through the derivatives info's login panel. */
    static RootTCViewCtrl derivativesLoggedIn() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        // Opens derivatives info first, so the login that follows is the derivatives one. The
        // method waits for derivativesStatus to reach Connected and cancels the panel, but does
        // not idle afterwards, so callers flush the looper themselves.
        root.onNavigateRequested(QuoteAction.DerivativesInfo);
        RootTest.idle();
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().derivativesStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        return root;
    }

    @Test
    public void futuresPickAnotherContractChangeTheOtherColumnAndTapAPrice() throws Exception {
        RootTCViewCtrl root = derivativesLoggedIn();
        RootTest.idle();
        // Navigating to derivatives info again, now logged in, must put the futures fragment into
        // the stock-options panel.
        root.onNavigateRequested(QuoteAction.DerivativesInfo);
        RootTest.idle();
        app.futures.hkex.HkexFuturesFragment futures = (app.futures.hkex.HkexFuturesFragment) root.stockOptionsPanel.content;
        View table = futures.views.j instanceof View ? (View) futures.views.j : null;
        // Waits until the default contract title is shown and two rows have arrived before reading
        // the table.
        DataLayerTest.waitFor(() -> "HS China Enterprises Futures".equals(((TextView) futures.views.i).getText().toString()) && futures.rows.size() == 2);
        assertEquals(List.of("Name", "Price", "% Change"), row(table, 0));
        // the stand-in moves each price a tick up and back every other second
        assertEquals(List.of("HHIF5", "", "HHI JAN25", ""), row(table, 1).subList(0, 4));
        // Cell 4 of row 1 holds the price, which must start with 7125 while the feed moves it.
        assertTrue(row(table, 1).get(4).startsWith("7125"));

        ((View) futures.views.g).performClick();
        RootTest.idle();
        ViewGroup picker = (ViewGroup) futures.views.f;
        assertEquals(List.of("HS China Enterprises Futures", "Hang Seng Index Futures"), MainPageTest.strings(picker));
        picker.getChildAt(1).performClick();
        RootTest.idle();
        assertEquals("Hang Seng Index Futures", ((TextView) futures.views.i).getText().toString());
        assertEquals(List.of("HSIF5", "HSIG5", "HSIH5"), List.of(row(table, 1).get(0), row(table, 2).get(0), row(table, 3).get(0)));

        // Pressing the Other button in a row switches the third header for the whole table from "%
        // Change" to "Change". The first row's change must then read +80.00 or +80.05, depending
        // on the current tick.
        tapButton(table, 1, ViewIds.btn_Other);
        assertEquals(List.of("Name", "Price", "Change"), row(table, 0));
        assertTrue(row(table, 1).get(6).matches("\\+80\\.0[05]"));

        // The price button of row 2 (HSIG5) must open a derivatives ticket prefilled with that
        // code and price and flagged to open the ticket.
        tapButton(table, 2, ViewIds.btn_Price);
        assertEquals(QuoteAction.DerivativesTicket, root.currentNavigation());
        assertEquals("HSIG5", top(root).plan.fill.code);
        assertEquals(19880.0, top(root).plan.fill.price, 0.051); // or a tick up, as the stand-in moves it
        assertTrue(top(root).plan.fill.openTicket);
        // The ticket shows the price tapped and the contract's name and price, and places its order.
        assertTrue(root.findViewById(ViewIds.txt_Price).isShown() && RootTest.text(root, ViewIds.txt_Price).startsWith("1988"));
        // The first argument is the failure message, so a mismatch shows the label's actual text.
        assertTrue(RootTest.text(root, ViewIds.lbl_Name), RootTest.text(root, ViewIds.lbl_Name).startsWith("HSIG5 HSI FEB25 1988"));
        // One quantity step up, then Buy. The test then waits until TicketTest.placed reports an
        // order for HSIG5.
        root.findViewById(ViewIds.btn_QtyUp).performClick();
        root.findViewById(ViewIds.btn_Buy).performClick();
        DataLayerTest.waitFor(() -> TicketTest.placed("HSIG5", 2) != null);
    }

    /**
     * Unlike tapCell, it finds the control by id within the row, so it does not depend on the
     * row's child order.
     */
    static void tapButton(View table, int position, int id) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) table).getChildAt(0)).getChildAt(0);
        rows.getChildAt(position).findViewById(id).performClick();
        RootTest.idle();
    }
    @Test
    public void theIndexListShowsAListAndAnotherGroupAndListArePicked() throws Exception {
        RootTCViewCtrl root = loggedIn();
        // Opens the index list in slot 2 through a plan naming the IndexList screen; top then
        // returns it as a SelectorDialog.
        root.onNavigate(QuoteAction.Slot2, new model.PlanInfo(types.ScreenId.IndexList));
        RootTest.idle();
        app.index.table.SelectorDialog list = (app.index.table.SelectorDialog) top(root);
        View table = list.tableView;
        // The default group loads two symbols, titled Hang Seng Indexes.
        DataLayerTest.waitFor(() -> list.symbols.size() == 2);
        assertEquals("Hang Seng Indexes", list.titleLabel.getText().toString());
        assertEquals(List.of("Symbol", "Name", "Price", "Prev", "Volume", "Turnover", "Open", "High", "Low", "Flow"), row(table, 0));
        assertEquals("HANG SENG INDEX", row(table, 1).get(1));

        // The pick button opens a two-pane selector: groups on the left, the chosen group's lists
        // on the right.
        root.findViewById(ViewIds.btn_Pick).performClick();
        RootTest.idle();
        app.index.table.TwoPaneSelector picker = list.selector;
        assertEquals(List.of("Stock", "NASDAQ"), MainPageTest.strings(picker.leftList));
        assertEquals(List.of("Hang Seng Indexes", "Top Volume", "Top Gainers"), MainPageTest.strings(picker.rightList));
        picker.rightList.getChildAt(1).performClick();
        RootTest.idle();
        ((ViewGroup) picker).getChildAt(1).performClick();
        RootTest.idle();
        DataLayerTest.waitFor(() -> list.symbols.size() == 4);
        assertEquals("Top Volume", list.titleLabel.getText().toString());
        assertEquals(List.of("CHINA MOBILE", "HSBC HOLDINGS", "TENCENT", "HKEX"),
                List.of(row(table, 1).get(1), row(table, 2).get(1), row(table, 3).get(1), row(table, 4).get(1)));

        root.findViewById(ViewIds.btn_Pick).performClick();
        RootTest.idle();
        // A list tapped in one group and left for another group with none picked is not loaded.
        picker.rightList.getChildAt(2).performClick();
        RootTest.idle();
        picker.leftList.getChildAt(1).performClick();
        RootTest.idle();
        ((ViewGroup) picker).getChildAt(1).performClick();
        RootTest.idle();
        // The title is unchanged, which shows that the list tapped under the first group was
        // dropped when the group changed.
        assertEquals("Top Volume", list.titleLabel.getText().toString());

        root.findViewById(ViewIds.btn_Pick).performClick();
        RootTest.idle();
        picker.leftList.getChildAt(1).performClick();
        RootTest.idle();
        // Choosing the second group refills the right pane with its single list; confirming it
        // loads one symbol.
        assertEquals(List.of("Nasdaq Indexes"), MainPageTest.strings(picker.rightList));
        picker.rightList.getChildAt(0).performClick();
        ((ViewGroup) picker).getChildAt(1).performClick();
        RootTest.idle();
        DataLayerTest.waitFor(() -> list.symbols.size() == 1);
        assertEquals("NASDAQ COMPOSITE", row(table, 1).get(1));
    }
    @Test
    public void theShippedListsAreReadAtTheStart() {
        RootTest.start();
        // The shipped TOP.VOLUME item must sort by volume, descending, in group 1, and keep its
        // Traditional Chinese name as given in the file.
        item.SelectableItem top = settings.findItem("TOP.VOLUME", false);
        assertEquals(types.QuoteField.Volume, top.sortBy);
        assertEquals(types.SortOrder.Descending, top.order);
        assertEquals((short) 1, top.groupID);
        assertEquals("成交量排行", top.getDisplayName(lang.Language.TraditionalChinese, false));
        // Item groups come back in order, 1 then 201, as shorts.
        assertEquals(List.of((short) 1, (short) 201), settings.getItemGroups());
        // A profile's names come before its Type in the file, and are kept.
        app.model.QuoteSubscription profile = service.WatchlistManager.current().getGroup("LocalProfileID", 4, false);
        assertEquals("我的自選股", profile.names.getText(lang.Language.TraditionalChinese, lang.Language.English));
        assertEquals(3, profile.type);
    }
    @Test
    public void aChartChangesItsTypeAndPeriodAndAddsItsSymbolToTheWatchlist() throws Exception {
        RootTCViewCtrl root = loggedIn();
        // A chart plan for 00388.HK, opened in slot 2.
        model.PlanInfo info = new model.PlanInfo(types.ScreenId.Chart);
        info.symbols.add("00388.HK");
        root.onNavigate(QuoteAction.Slot2, info);
        RootTest.idle();
        app.ui.update.ChartFragment chart = (app.ui.update.ChartFragment) top(root);
        // start is called again to reach the server's chartRequests list; the waits below read its
        // last entry as new requests arrive.
        List<String> asked = TradeServerStandIn.start().chartRequests;
        // The chart is ready when it holds a bitmap and the image view is visible. The last
        // request must then ask for a 30-day line chart of the symbol, and the progress view must
        // be hidden.
        DataLayerTest.waitFor(() -> chart.chartBitmap != null && chart.views.chartImage.getVisibility() == View.VISIBLE);
        assertTrue(asked.get(asked.size() - 1), asked.get(asked.size() - 1).contains("symbol=00388.HK&type=line&days=30"));
        assertEquals(View.INVISIBLE, chart.views.progressView.getVisibility());

        root.findViewById(ViewIds.btnSetting).performClick();
        RootTest.idle();
        chart.chartView.findViewById(ViewIds.btn_Bar).performClick();
        // Until the new chart is swapped in, the shown one stays drawable.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("ChartLoader")) t.join();
        assertFalse(((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) chart.views.chartImage).getDrawable()).getBitmap().isRecycled());
        RootTest.idle();
        DataLayerTest.waitFor(() -> asked.get(asked.size() - 1).contains("type=bar&days=30") && chart.chartBitmap != null);
        // Six months maps to days=180 in the query. sixMonthButton and, after idling, the fourth
        // tab must both be activated.
        chart.chartView.findViewById(ViewIds.btn_6M).performClick();
        DataLayerTest.waitFor(() -> asked.get(asked.size() - 1).contains("type=bar&days=180") && chart.chartBitmap != null);
        assertTrue(chart.chartView.views.sixMonthButton.isActivated());
        RootTest.idle();
        assertTrue(chart.views.fourthTab.isActivated());

        // The first add puts 00388.HK into the current profile and shows "Added to the watchlist".
        // Adding the same symbol again must show "Already in the watchlist" instead.
        root.findViewById(ViewIds.btnAddWatchlist).performClick();
        RootTest.idle();
        assertEquals("Added to the watchlist", dialogTitle());
        assertTrue(mainPage(root).currentProfile.symbols.contains("00388.HK"));
        root.findViewById(ViewIds.btnAddWatchlist).performClick();
        RootTest.idle();
        assertEquals("Already in the watchlist", dialogTitle());
    }

    @Test
    public void aChartShowsTheTradesOfItsSymbolFromTheFeedNewestFirst() throws Exception {
        RootTCViewCtrl root = loggedIn();
        model.PlanInfo info = new model.PlanInfo(types.ScreenId.Chart);
        info.symbols.add("00941.HK");
        root.onNavigate(QuoteAction.Slot2, info);
        RootTest.idle();
        // A chart opened over another one shows its own symbol.
        info = new model.PlanInfo(types.ScreenId.Chart);
        info.symbols.add("00005.HK");
        root.onNavigate(QuoteAction.Slot2, info);
        RootTest.idle();
        assertEquals("00005 HSBC HOLDINGS", ((TextView) top(root).J.findViewById(ViewIds.lblTitle)).getText().toString());
        android.widget.ListView log = ((app.ui.update.ChartFragment) top(root)).tradeLog.listView;
        // Waits for at least two trade rows; row 0 is the newest.
        DataLayerTest.waitFor(() -> log.getChildCount() >= 2);
        List<String> newest = MainPageTest.strings(log.getChildAt(0)), older = MainPageTest.strings(log.getChildAt(1));
        // Cell 0 must be an hh:mm:ss time and cell 1 a decimal price.
        assertTrue(newest.toString(), newest.get(0).matches("\\d\\d:\\d\\d:\\d\\d") && newest.get(1).matches("\\d+\\.\\d+"));
        // A trade at a price a tick up is a buyer's, the next one back down a seller's.
        assertTrue(newest + " " + older, List.of("B", "S").contains(newest.get(3)) && !newest.get(3).equals(older.get(3)));
        // The two prices must differ, and the newer time must not be earlier. Comparing as strings
        // works because hh:mm:ss has a fixed width.
        assertTrue(newest + " " + older, !newest.get(2).equals(older.get(2)) && newest.get(0).compareTo(older.get(0)) >= 0);
    }

    static String dialogTitle() {
        // Robolectric keeps the most recently shown AlertDialog, and its shadow exposes the title
        // that was set.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return org.robolectric.Shadows.shadowOf(dialog).getTitle().toString();
    }

    /** The list's rows as the list view draws them, each row's cell texts. */
    static List<List<String>> rows(ListView list) {
        // A ListView only has child views for rows it has laid out, so it is measured and laid out
        // at 800 by 2000 px first. Plain ints used as measure specs carry mode UNSPECIFIED.
        list.measure(800, 2000);
        list.layout(0, 0, 800, 2000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(MainPageTest.strings((ViewGroup) list.getChildAt(i)));
        return rows;
    }

    @Test
    public void openTheQuoteListPickASecondMonthAndSeeItsRowsUpdate() throws Exception {
        RootTCViewCtrl root = derivativesLoggedIn();
        // Slot25 opens the month-quote list into the stock-options panel.
        root.onNavigateRequested(QuoteAction.Slot25);
        RootTest.idle();
        ServiceLocator screen = (ServiceLocator) root.stockOptionsPanel.content;
        ListView list = (ListView) screen.adapter.listView;
        // headers and rows: cash, then the first month in the detail, trade and statistics templates
        DataLayerTest.waitFor(() -> { RootTest.idle(); return rows(list).size() == 8 && !rows(list).get(3).get(1).isEmpty(); });
        assertEquals("HSI JAN25", screen.choice.getText().toString());
        assertEquals("Cash", rows(list).get(0).get(0));
        // the cash row shows the index the contract is on (.HSI: 19,865.35, up 85.25 on 19,780.10)
        assertTrue(rows(list).get(1).toString(), rows(list).get(1).get(1).startsWith("1986") && rows(list).get(1).get(3).equals("+0.43%"));
        // each template's header captions its columns; a month's row is named by its contract month
        assertEquals(List.of("Hang Seng Index Futures", "Month", "Price", "Chg", "Bid", "Bid Qty", "Ask", "Ask Qty", "Volume"), rows(list).get(2));
        assertEquals("JAN", rows(list).get(3).get(0));
        assertTrue(rows(list).get(3).get(1).startsWith("198"));

        screen.choice.performClick();
        RootTest.idle();
        ViewGroup picker = screen.picker;
        picker.getChildAt(1).performClick();
        RootTest.idle();
        // the second month joins each contract template, under the first; its prices then move with the feed
        DataLayerTest.waitFor(() -> { RootTest.idle(); return rows(list).size() == 11 && !rows(list).get(4).get(1).isEmpty(); });
        // 11 = 8 + one FEB row per template; row 4 is the first template's new FEB row, placed
        // under JAN.
        List<List<String>> before = rows(list);
        assertEquals("HSI FEB25", screen.choice.getText().toString());
        assertTrue(before.get(4).get(1).startsWith("198"));
        assertEquals("FEB", before.get(4).get(0));
        // Cell 7 of the FEB row must change from its snapshot, which shows the new month is
        // receiving live feed updates.
        DataLayerTest.waitFor(() -> { RootTest.idle(); return !rows(list).get(4).get(7).equals(before.get(4).get(7)); });
    }
}
