/*
 * Robolectric tests of the main page shown at startup: the texts of the market selector and the
 * account header, how a market pick changes the watchlist's market and profile, and that the
 * account, search and edit controls open their screens. Small helpers walk the view tree
 * depth-first, collect every TextView and read its text. The tap helper clicks one by its exact
 * text and then drains the main looper, so work posted by the click runs before the next
 * assertion. The helpers are package-visible and are also used by other test classes in this
 * package.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import types.QuoteAction;
import ui.mainmenu.MainMenuFragment;
import ui.mainmenu.ProfileEditFragment;
import ui.resources.ViewIds;

/** The main page (MainMenuFragment) that the root screen shows after the welcome. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    /**
     * Runs every task queued on Robolectric's paused main looper, so work posted by clicks or
     * loads completes before checks run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<TextView> textViews(View view) {
        return texts(view);
    }

    /**
     * Collects TextViews depth-first in child order. A TextView is added without searching inside
     * it, and a Button counts because it is a TextView. A view that is neither a TextView nor a
     * ViewGroup yields an empty list.
     */
    private static List<TextView> texts(View view) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The texts come out in the same depth-first order, so a test can compare a whole container
     * against one list literal.
     */
    static List<String> strings(View view) {
        List<String> out = new ArrayList<>();
        for (TextView text : texts(view)) {
            out.add(text.getText().toString());
        }
        return out;
    }

    /**
     * Clicks the first TextView whose text matches exactly, including any embedded newline, as in
     * the two-line account labels. Without a match it fails with every text found, so the mismatch
     * shows in the message.
     */
    static void tap(View view, String text) {
        for (TextView item : texts(view)) {
            if (item.getText().toString().equals(text)) {
                item.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + strings(view));
    }

    @Test
    public void theMainPageShowsMarketsAccountsAndTheWatchlist() {
        RootTCViewCtrl root = RootTest.start();
        assertEquals(List.of("All", "HK Equities", "US Equities", "A+H Shares", "Derivatives Watchlist"),
                strings(root.findViewById(ViewIds.viewMarketSel)));
        assertEquals(List.of("Securities Account\nLogin", "Derivatives Account\nLogin"),
                strings(root.findViewById(ViewIds.viewPortfolio)));
        assertEquals("Watchlist", MarketListsTest.mainPage(root).watchlist.title);
        // Having a watchlist field is not enough: the watchlist must also be the composite
        // control's currently selected page.
        assertSame(MarketListsTest.mainPage(root).watchlist, MarketListsTest.mainPage(root).views.compCtrl.selectedPage);
    }

    @Test
    public void aMarketPickSwitchesTheWatchlistAndItsProfile() {
        RootTCViewCtrl root = RootTest.start();
        MainMenuFragment page = MarketListsTest.mainPage(root);
        // HK Equities is entry 1 of the selector list checked above, so selectedIndex must read 1
        // after this tap. Derivatives Watchlist is entry 4, and picking it also switches to the
        // futures profile.
        tap(root.findViewById(ViewIds.viewMarketSel), "HK Equities");
        assertEquals(QuoteAction.EquityInfoHK, page.watchlist.market);
        assertEquals("LocalProfileID", page.watchlist.profile.id);
        assertEquals(1, page.views.viewMarketSel.selectedIndex);
        tap(root.findViewById(ViewIds.viewMarketSel), "Derivatives Watchlist");
        assertEquals("LocalFuturesProfileID", page.watchlist.profile.id);
        assertEquals(4, page.views.viewMarketSel.selectedIndex);
    }

    @Test
    public void anAccountOfTheHeaderNotLoggedInOpensItsLogin() {
        RootTCViewCtrl root = RootTest.start();
        // The header label for an account that is not logged in reads "...\nLogin", and tapping it
        // must navigate to that account's login.
        tap(root.findViewById(ViewIds.viewPortfolio), "Derivatives Account\nLogin");
        assertEquals(QuoteAction.LoginDerivatives, root.currentNavigation());
    }

    @Test
    public void searchAndEditOpenTheirScreens() {
        RootTCViewCtrl root = RootTest.start();
        MainMenuFragment page = MarketListsTest.mainPage(root);
        root.findViewById(ViewIds.btnSearch).performClick();
        idle();
        View overlay = root.findViewById(ViewIds.frame_Overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Stock Search", ((TextView) overlay.findViewById(ViewIds.lblTitle)).getText().toString());
        // The search overlay is closed first, so the edit button is reached on the main page.
        root.hideOverlay();

        root.findViewById(ViewIds.btnEdit).performClick();
        idle();
        ProfileEditFragment editor = page.profileEditor;
        // The editor must be the newest entry on the fragment back stack and must edit the same
        // profile object the page is showing.
        assertSame(editor, root.fragmentBackStack.get(root.fragmentBackStack.size() - 1));
        assertSame(page.currentProfile, editor.profile);
    }
}
