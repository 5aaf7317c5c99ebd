/*
 * Drives the quote screen and the quote meter through a logged-in RootTCViewCtrl under
 * Robolectric. Each test opens a screen by navigating with a QuoteAction and a PlanInfo, then
 * polls the shown views with DataLayerTest.waitFor until the price feed has filled them. The
 * helpers read texts out of frame_Main by view id, and row() pairs a grid's caption with the text
 * after it, so every grid must flatten to caption then value. number() and amount() turn formatted
 * strings back into doubles for checks with a tolerance, since the prices keep ticking while a
 * test runs.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.workspace.info.lormedor.LormeDorStockDataView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.galratix.GalraTixFragment;
import lang.Language;
import model.PlanInfo;
import settings.SettingsProvider;
import types.QuoteAction;
import ui.resources.ViewIds;

/** The quote screen and the quote meter, opened after logging in, fed by the stand-in's price feed. */
@RunWith(RobolectricTestRunner.class)
public class QuoteTest {
    /**
     * Runs after every test, so a test that fails midway still leaves no login and no mx layout
     * flag behind for the next one.
     */
    @After
    public void logOut() {
        RootTest.logOut();
        // useMxLayout is static and in this class only the warrant test sets it; clearing it here
        // keeps the later tests on the default grids.
        l3.BaseView.useMxLayout = false;
    }

    /** Opens a screen as the watchlist, the stock search or a menu does: an action with its plan. */
    private static void open(RootTCViewCtrl root, QuoteAction action, String symbol, int quoteCount) {
        // A fresh PlanInfo carries only the symbol and the quote count; the meter test sets
        // plan.action itself when Confirm must go on to a quote.
        PlanInfo plan = new PlanInfo();
        plan.symbol = symbol;
        plan.quoteCount = quoteCount;
        root.navigateTo(action, plan);
        // Navigation posts its work to the main looper; idling runs that work, so the new screen
        // is in frame_Main before the caller looks for its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(RootTCViewCtrl root, int id) {
        // Looks only under frame_Main, so views of the same id elsewhere in the root are not
        // found; MainPageTest.strings flattens the grid's texts in view order.
        return MainPageTest.strings(root.findViewById(ViewIds.frame_Main).findViewById(id));
    }

    private static String text(RootTCViewCtrl root, int id) {
        return ((TextView) root.findViewById(ViewIds.frame_Main).findViewById(id)).getText().toString();
    }

    /** The value shown beside a grid row's caption. */
    private static String row(RootTCViewCtrl root, int grid, String caption) {
        // Relies on each caption being followed by its value: for the texts ["Lot size", "100",
        // "P/E", "17.8"], "P/E" sits at index 2 and yields "17.8". A missing caption gives null,
        // which callers either compare with null or call isEmpty() on; a caption that is the last
        // text makes get(at + 1) throw.
        List<String> cells = texts(root, grid);
        int at = cells.indexOf(caption);
        return at < 0 ? null : cells.get(at + 1);
    }

    private static double number(String text) {
        // Strips thousands separators, plus signs and percent signs before parsing, so "+1,234.5%"
        // becomes 1234.5; any other character, such as a unit suffix, makes parseDouble throw.
        return Double.parseDouble(text.replace(",", "").replace("+", "").replace("%", ""));
    }

    private static double amount(String text) {
        // The last character is taken as the unit: "1.2B" gives 1.2e9, and any other suffix is
        // read as millions, so "850M" gives 8.5e8.
        return number(text.substring(0, text.length() - 1)) * (text.endsWith("B") ? 1e9 : 1e6);
    }

    @Test
    public void aStocksQuoteShowsItsPriceChangeAndFieldGrid() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.QuoteL1, "00700.HK", 0);
        // Waits until both grids have a non-empty row, so the assertions below never read a grid
        // that has not filled yet.
        DataLayerTest.waitFor(() -> !row(root, ViewIds.viewPairB, "P/E").isEmpty() && !row(root, ViewIds.viewPairA, "MA10").isEmpty());
        assertEquals("TENCENT", text(root, ViewIds.lblVal_Name));
        // The change is the price against the previous close (365.00).
        double price = number(text(root, ViewIds.lblVal_Price));
        // The price keeps ticking, so the expected change is derived from the price just read: a
        // shown 368.20 must come with a change of 3.20, within 0.001.
        assertEquals(price - 365.0, number(text(root, ViewIds.lblVal_NChg)), 0.001);
        // The arrow is visible exactly when the price differs from the previous close; at 365.00
        // it must be hidden.
        assertEquals(price != 365.0, root.findViewById(ViewIds.imgUD).getVisibility() == android.view.View.VISIBLE); // the up/down arrow
        assertEquals("365.00", row(root, ViewIds.viewQuoteBasic, "Prev. close"));
        assertEquals("100", row(root, ViewIds.viewPairB, "Lot size"));
        // P/E is checked as the shown price divided by 20.45, within 0.01, so it is expected to
        // follow the ticking price.
        assertEquals(price / 20.45, number(row(root, ViewIds.viewPairB, "P/E")), 0.01);
    }

    @Test
    public void aPriceUpdateRepaintsThePrice() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.QuoteL1, "00700.HK", 0);
        DataLayerTest.waitFor(() -> !text(root, ViewIds.lblVal_Price).isEmpty());
        // Takes the first non-empty price, then waits for any different text, which only a later
        // update from the feed can produce.
        String first = text(root, ViewIds.lblVal_Price);
        DataLayerTest.waitFor(() -> !text(root, ViewIds.lblVal_Price).equals(first));
        // After the repaint, the change must still equal the new price less 365.00, so the change
        // field is repainted together with the price.
        assertEquals(number(text(root, ViewIds.lblVal_Price)) - 365.0, number(text(root, ViewIds.lblVal_NChg)), 0.001);
    }

    @Test
    public void aWarrantShowsItsTermsAndUnderlyingAndTheLinkOpensTheUnderlying() throws Exception {
        // The underlying link is the mx grids' (UCQuotePairView).
        l3.BaseView.useMxLayout = true;
        // The flag is set before the root is started here; the @After logout clears it again.
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.QuoteL1, "12345.HK", 0);
        // In the mx layout the Underlying row shows the symbol with its market suffix; the TC
        // layout test below sees the same row without it.
        DataLayerTest.waitFor(() -> "00700.HK".equals(row(root, ViewIds.viewPairB, "Underlying")) && !row(root, ViewIds.viewPairA, "Underlying price").isEmpty());
        assertEquals("TENCENT CALL WARRANT", text(root, ViewIds.lblVal_Name));
        assertEquals(400.0, number(row(root, ViewIds.viewPairB, "Ex. price")), 0.001);
        assertEquals(38.5, number(row(root, ViewIds.viewPairB, "Implied vol.")), 0.001);
        assertEquals(100.0, number(row(root, ViewIds.viewPairA, "Conv. ratio")), 0.001);
        // A warrant's grid has no call price row; the CBBC test checks the reverse, a call price
        // and no implied volatility.
        assertFalse(texts(root, ViewIds.viewPairB).contains("Call price"));
        // Tapping the underlying row opens the underlying's quote over the warrant's.
        View cell = (View) findText(root.findViewById(ViewIds.frame_Main).findViewById(ViewIds.viewPairB), "00700.HK").getParent();
        // findText searches viewPairB depth-first for the cell that shows the symbol, and the
        // click goes to that cell's parent, the row that holds it.
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The underlying's name appears only once its quote data has come, so the test waits
        // instead of asserting right after the click.
        DataLayerTest.waitFor(() -> "TENCENT".equals(text(root, ViewIds.lblVal_Name)));
    }

    @Test
    public void aCbbcGetsTheCbbcGrids() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.QuoteL1, "65432.HK", 0);
        DataLayerTest.waitFor(() -> !row(root, ViewIds.viewPairB, "Call price").isEmpty());
        assertEquals(340.0, number(row(root, ViewIds.viewPairB, "Call price")), 0.001);
        // A CBBC's grids leave out the warrant-only rows: there is no implied volatility in
        // viewPairB and no OMV in viewPairA.
        assertFalse(texts(root, ViewIds.viewPairB).contains("Implied vol."));
        assertFalse(texts(root, ViewIds.viewPairA).contains("OMV"));
    }

    @Test
    public void theBrokerQueuesAndFundFlowShow() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.QuoteL1, "00700.HK", 0);
        // Waits for broker 2841 in the ask queue and for a value on the XL fund-in bar, since both
        // come from the feed's replies.
        DataLayerTest.waitFor(() -> texts(root, ViewIds.viewAskQueue).contains("2841") && !row(root, ViewIds.viewFundIn, "XL").isEmpty());
        List<String> bid = texts(root, ViewIds.viewBidQueue);
        // The message argument prints the whole bid queue if any of the three brokers is missing.
        assertTrue(bid.toString(), bid.containsAll(List.of("5338", "6998", "4088")));
        assertTrue(texts(root, ViewIds.viewBrokerCode).contains("5338"));
        // The linked list starts with its caption, then the warrant and the CBBC that the tests
        // above open.
        assertEquals(List.of("Linked warrants", "12345.HK", "65432.HK"), texts(root, ViewIds.viewWntLink));
        // The total is the sum of the four bars; XL is 850 of the 1650 that the four start at (all grow alike).
        double sum = 0;
        for (String size : new String[] {"XL", "L", "M", "S"}) {
            sum += amount(row(root, ViewIds.viewFundIn, size));
        }
        // Only the ratio is compared, because the bars keep growing: 850 of 1650 is about 0.515,
        // within 0.01.
        assertEquals(850.0 / 1650, amount(row(root, ViewIds.viewFundIn, "XL")) / sum, 0.01);
        // The second text of viewFundIn is read as the total; its tolerance of 10e6 (1e7) allows
        // for the bars growing between the reads.
        assertEquals(sum, amount(texts(root, ViewIds.viewFundIn).get(1)), 10e6);
    }

    @Test
    public void theQuoteMeterShowsTheQuotaAndTheMessageThatFits() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        // A null symbol with a quote count of 5 opens only the meter, which asks about 5 more
        // quotes.
        open(root, QuoteAction.Slot31, null, 5);
        // 18 of 20 free quotes used, 50 chargeable: 5 more quotes go past the free ones.
        DataLayerTest.waitFor(() -> "18".equals(text(root, ViewIds.lblVal_Accum)));
        // Free left is the free maximum less the used count: 20 − 18 = 2.
        assertEquals("2", text(root, ViewIds.lblVal_FreeLeft));
        assertEquals("20", text(root, ViewIds.lblVal_FreeMax));
        assertEquals("50", text(root, ViewIds.lblVal_ChargeMax));
        // With 2 free quotes left and 5 asked for, the message offers chargeable quotes; the 5
        // still fit within the 50 chargeable.
        assertEquals("Your free quotes are used up. Proceed with chargeable real-time quotes?", text(root, ViewIds.lblQuestion));
        root.findViewById(ViewIds.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back leaves the meter without going on, so Slot31 is no longer the current navigation.
        assertNotEquals(QuoteAction.Slot31, root.currentNavigation());

        // Confirm goes on to the quote that the meter was opened for.
        PlanInfo plan = new PlanInfo();
        plan.symbol = "00700.HK";
        plan.quoteCount = 1;
        // plan.action names where Confirm goes; here the meter is opened for a QuoteL1 on the
        // symbol.
        plan.action = QuoteAction.QuoteL1;
        root.navigateTo(QuoteAction.Slot31, plan);
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(ViewIds.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(QuoteAction.QuoteL1, root.currentNavigation());
        DataLayerTest.waitFor(() -> "TENCENT".equals(text(root, ViewIds.lblVal_Name)));

        // The remark is in the user's language, else in English.
        SettingsProvider settings = SettingsProvider.getInstance();
        // Descriptions are keyed by language and remark code; the finally block removes them using
        // the same "Language:code" key form.
        settings.putCodeDescription(settings.remarkCode, "Remark", Language.English);
        settings.putCodeDescription(settings.remarkCode, "備註", Language.TraditionalChinese);
        try {
            settings.language = Language.TraditionalChinese;
            open(root, QuoteAction.Slot31, null, 5);
            assertEquals("備註", text(root, ViewIds.txtRemark));
            // No description is put for Vietnam, so the meter falls back to the English one.
            settings.language = Language.Vietnam;
            open(root, QuoteAction.Slot31, null, 5);
            assertEquals("Remark", text(root, ViewIds.txtRemark));
        } finally {
            // settings is a singleton shared by every test, so the language and both descriptions
            // are put back even when an assertion fails.
            settings.language = Language.English;
            settings.codeDescriptions.remove(Language.English + ":" + settings.remarkCode);
            settings.codeDescriptions.remove(Language.TraditionalChinese + ":" + settings.remarkCode);
        }
    }

    @Test
    public void theMetersMessageFollowsTheQuotaLeft() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.Slot31, null, 0);
        // The meter is the top of the back stack, the last fragment that open pushed.
        GalraTixFragment meter = (GalraTixFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
        // A hand-built QuoteData lets the test set the counts directly instead of waiting for the
        // feed; 70 is the same value accumulated is set to below when the cap is reached.
        meter.quoteData = new app.model.QuoteData(70);
        meter.quoteData.freeUsed = 18;
        meter.quoteData.setFreeQuota(20);
        meter.quoteData.setChargeQuota(50);
        // With 18 of 20 free used and 50 chargeable: 2 fits the 2 free left and shows no message;
        // 3 goes one past the free quota and asks about chargeable quotes; 53 exceeds the 2 free
        // plus 50 chargeable, 52 in all, and offers delayed quotes.
        int[] counts = {2, 3, 53};
        String[] messages = {"", "Your free quotes are used up. Proceed with chargeable real-time quotes?", "Your real-time quota is not enough. Proceed with delayed quotes?"};
        for (int i = 0; i < counts.length; i++) {
            meter.planInfo.quoteCount = counts[i];
            // updateProceedMessage is called by hand after each change to quoteCount; the idle
            // lets the label update run before it is read.
            meter.updateProceedMessage();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(messages[i], text(root, ViewIds.lblQuestion));
        }
        // At the cap, even quotes the free quota covers are refused.
        meter.quoteData.accumulated = 70;
        // recalculate runs after accumulated is written directly, before updateProceedMessage
        // reads the quota.
        meter.quoteData.recalculate();
        meter.planInfo.quoteCount = 1;
        meter.updateProceedMessage();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("You have reached your real-time quote limit.", text(root, ViewIds.lblQuestion));
    }

    @Test
    public void theRootsTcLayoutShowsTwoTcGridsFedByTheWarrantAndItsUnderlying() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        open(root, QuoteAction.QuoteL1, "12345.HK", 0);
        // In this layout the Underlying row shows the symbol without its market suffix, while the
        // mx layout test sees "00700.HK".
        DataLayerTest.waitFor(() -> "00700".equals(row(root, ViewIds.viewPairB, "Underlying")) && !row(root, ViewIds.viewPairA, "Underlying price").isEmpty());
        // With useMxLayout left off, the root builds QuoteTCPairView grids.
        assertTrue(root.findViewById(ViewIds.viewPairA) instanceof QuoteTCPairView);
        assertEquals(400.0, number(row(root, ViewIds.viewPairB, "Ex. price")), 0.001);
        assertEquals(38.5, number(row(root, ViewIds.viewPairB, "Implied vol.")), 0.001);
        assertEquals(100.0, number(row(root, ViewIds.viewPairA, "Conv. ratio")), 0.001);
        // The lot size is formatted with a thousands separator.
        assertEquals("10,000", row(root, ViewIds.viewPairB, "Lot size"));
        // The underlying's rows come from the underlying's quote; the premium row takes its caption from the sign.
        assertEquals(368.2, number(row(root, ViewIds.viewPairA, "Underlying price")), 10);
        // The prices tick each second, one quote at a time: compare the rows once all show the same step.
        DataLayerTest.waitFor(() -> row(root, ViewIds.viewPairA, "Premium") != null
                && Math.abs(premium(root) - number(row(root, ViewIds.viewPairA, "Premium"))) < 1);
        // Repeats the wait's condition as an assertion with a tolerance of 1, so a failure reports
        // both values.
        assertEquals(premium(root), number(row(root, ViewIds.viewPairA, "Premium")), 1);
    }

    /** The warrant's premium from the shown prices: its exercise price 400, ratio 100 and the underlying's price. */
    private static double premium(RootTCViewCtrl root) {
        double udrly = number(row(root, ViewIds.viewPairA, "Underlying price"));
        // Premium as a percentage, (400 + price × 100 − underlying) / underlying × 100; with the
        // warrant at 0.5 and the underlying at 368.2, (450 − 368.2) / 368.2 × 100 ≈ 22.2.
        return (400 + number(text(root, ViewIds.lblVal_Price)) * 100 - udrly) / udrly * 100;
    }

    @Test
    public void screenMode3ShowsTheOneColumnStockDataGridWithTheCbbcsFullList() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        // screenMode is set before the quote opens, so the screen is built with the one-column
        // grid, and viewPairB then does not exist.
        root.screenMode = 3;
        open(root, QuoteAction.QuoteL1, "65432.HK", 0);
        DataLayerTest.waitFor(() -> !row(root, ViewIds.viewPairA, "Call / Ex. price").isEmpty() && !row(root, ViewIds.viewPairA, "Underlying / Chg%").isEmpty());
        assertTrue(root.findViewById(ViewIds.viewPairA) instanceof LormeDorStockDataView);
        assertEquals(null, root.findViewById(ViewIds.viewPairB));
        // A row of two values shows them in its caption's order: call price, then strike.
        assertEquals("340.00 / 335.00", row(root, ViewIds.viewPairA, "Call / Ex. price"));
        assertEquals("00700", row(root, ViewIds.viewPairA, "Underlying"));
        // Each value in a two-value row keeps its own formatting, so the previous close here shows
        // fewer decimals than the open.
        assertEquals("0.315 / 0.31", row(root, ViewIds.viewPairA, "Open / Prev. close"));
        assertEquals(100.0, number(row(root, ViewIds.viewPairA, "Conv. ratio")), 0.001);
    }

    private static TextView findText(View view, String text) {
        // Depth-first search: the view itself is checked first, then each child in order, and the
        // first match wins; the result is null when no TextView in the subtree shows exactly that
        // text.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        // The loop condition tests instanceof ViewGroup on every pass, so a leaf view skips the
        // loop and falls through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
