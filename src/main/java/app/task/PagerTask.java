/*
 * Runnable that moves the welcome screen's pager to a page, only when kind is 2. It records the
 * page on the fragment, sets the pager's current item, selects the indicator and refreshes the
 * Next label; other kinds do nothing.
 */
package app.task;

import androidx.viewpager2.widget.ViewPager2;

import app.ui2.WelcomeFragment;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * Moves a pager to a page. Kind 2: the welcome pager, whose current page, indicator and Next
 * label follow.
 */
public final class PagerTask implements Runnable {
    public final Object target;
    public final int page;
    public final boolean smooth;
    public final int kind;

    public PagerTask(Object target, int page, boolean smooth, int kind) {
        this.target = target;
        this.page = page;
        this.smooth = smooth;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            WelcomeFragment wf = (WelcomeFragment) target;
            wf.currentPage = page;
            ViewPager2 pager = (ViewPager2) wf.views.h;
            // The pager or indicator may be absent; each is skipped when null, while the page is
            // still recorded and the label refreshed.
            if (pager != null) {
                pager.setCurrentItem(page, smooth);
            }
            CustPageIndicator indicator = (CustPageIndicator) wf.views.j;
            if (indicator != null) {
                indicator.setItemSelected(page);
            }
            wf.updateNextLabel();
        }
    }
}
