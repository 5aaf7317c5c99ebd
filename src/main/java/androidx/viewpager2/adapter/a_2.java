package androidx.viewpager2.adapter;

import app.paging.PageChangeListener;
import app.ui2.WelcomeFragment;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;

/**
 * The app's page callbacks by kind. Kind 3: the welcome pager, whose current page, indicator and
 * Next label follow the selected page.
 */
public final class a_2 extends PageChangeListener {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        if (kind == 3) {
            WelcomeFragment wf = (WelcomeFragment) target;
            wf.currentPage = position;
            CustPageIndicator indicator = (CustPageIndicator) wf.views.j;
            if (indicator != null) {
                indicator.setItemSelected(position);
            }
            wf.updateNextLabel();
        }
    }
}
