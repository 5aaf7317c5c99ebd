/*
 * Robolectric tests of two root-screen behaviours. A synthetic drag on the main page's
 * swipe-refresh container starts a refresh that ends once the main looper is drained. On an xxhdpi
 * screen, the first button in the choice menu keeps a top padding equal to 180 dp less its top
 * icon's height. Each test starts the app through RootTest.start, and the @After hook calls
 * RootTest.logOut so the next test begins from a fresh session.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ui.resources.ViewIds;

/** First-commit parts joined late: the refresh of a composite page, the bottom menu's layout. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    @After
    public void end() {
        RootTest.logOut();
    }

    /**
     * Builds a single-pointer MotionEvent at x 100 and the given y, with down time and event time
     * both now. It goes through dispatchTouchEvent so the view's own touch handling runs, and is
     * recycled afterwards because obtain draws from a shared pool.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingTheMainPageDownReloadsItAndTheSpinnerStops() {
        RootTCViewCtrl root = RootTest.start();
        SwipeRefreshLayout pull = root.findViewById(ViewIds.dragToRefresh);
        // Down at y 10, move to 200, up at 300: a drag of 190 px before release. The isRefreshing
        // check below relies on this drag being long enough to trigger the refresh.
        touch(pull, MotionEvent.ACTION_DOWN, 10f);
        touch(pull, MotionEvent.ACTION_MOVE, 200f);
        touch(pull, MotionEvent.ACTION_UP, 300f);
        assertTrue(pull.isRefreshing());
        // Draining the main looper lets the reload finish; only after that is the spinner expected
        // to have stopped.
        RootTest.idle();
        assertFalse(pull.isRefreshing());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theMenuButtonsKeepTheirPaddingOnADenseScreen() {
        RootTCViewCtrl root = RootTest.start();
        ViewGroup menu = root.findViewById(ViewIds.choiceView);
        Button first = firstButton(menu);
        // 180 dp less the 50 dp icon of a paged menu (70 on one page), at 3 px a dp.
        int icon = first.getCompoundDrawables()[1].getBounds().height();
        // Worked case: at 3 px a dp with a 50 dp icon (150 px), the expected padding is 540 - 150
        // = 390.
        assertEquals(180 * 3 - icon, first.getPaddingTop());
    }

    /**
     * Depth-first search in child order. Returns the view itself if it is a Button, otherwise the
     * first Button in any subtree, or null when there is none. A view that is not a ViewGroup ends
     * the loop at once.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = firstButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
