/*
 * Tests the welcome pages shown by the splash activity. start builds the activity and drains the
 * main looper, shownPage takes the page view out of the view pager, and tap clicks and drains
 * again. Next moves from page one to page two, where the button reads Start. A further tap there,
 * or Skip on page one, ends the welcome: the fragment reference, its activity back-reference, the
 * visible flag and the overlay's children are all cleared.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui2.WelcomeFragment;
import app.welcome.WelcomePageView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ui.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private SplashBaseActivity start() {
        SplashBaseActivity activity = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WelcomePageView shownPage(SplashBaseActivity activity) {
        // The pager's first child's first child is read as the shown page, and after Next it
        // yields page two's title, as the test asserts.
        return (WelcomePageView) ((ViewGroup) ((ViewGroup) activity.findViewById(ViewIds.viewPager)).getChildAt(0)).getChildAt(0);
    }

    private static String shownTitle(SplashBaseActivity activity) {
        return ((TextView) shownPage(activity).views.titleLabel).getText().toString();
    }

    private static void tap(SplashBaseActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextPagesOnAndStartEndsTheWelcome() {
        SplashBaseActivity activity = start();
        assertEquals("Welcome to Mobile Trade", shownTitle(activity));
        assertEquals("Quotes, orders and your portfolio from Mobile Trade, in one app.",
                ((TextView) shownPage(activity).views.contentLabel).getText().toString());
        assertEquals("Next", ((Button) activity.findViewById(ViewIds.btnNext)).getText().toString());
        assertEquals("Skip", ((Button) activity.findViewById(ViewIds.btnSkip)).getText().toString());

        tap(activity, ViewIds.btnNext);
        assertEquals("Trade with Mobile Trade anywhere", shownTitle(activity));
        assertEquals("Start", ((Button) activity.findViewById(ViewIds.btnNext)).getText().toString());

        // Keeps a reference to the fragment before ending the welcome, so the test can check
        // afterwards that it let go of its activity.
        WelcomeFragment welcome = activity.welcomeFragment;
        tap(activity, ViewIds.btnNext);
        assertNull(activity.welcomeFragment);
        assertNull(welcome.activity);
        assertFalse(activity.welcomeVisible);
        // An empty overlay shows that the welcome's views were removed, not just hidden.
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.viewOverlay)).getChildCount());
    }

    @Test
    public void skipEndsTheWelcomeOnThefirstPage() {
        SplashBaseActivity activity = start();
        // Skip ends the welcome from page one, without visiting page two.
        tap(activity, ViewIds.btnSkip);
        assertNull(activity.welcomeFragment);
        assertEquals(0, ((ViewGroup) activity.findViewById(ViewIds.viewOverlay)).getChildCount());
    }
}
