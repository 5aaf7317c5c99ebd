/*
 * Shows a paged welcome introduction with skip and next buttons, then hands control back to the
 * splash activity when it ends. x1 wires the buttons, creates the PageAdapter and two
 * WelcomePageView pages, keeps them in both the pages list and the adapter, and fills their texts
 * through updatePages. The pages list is shared by the click listener, the label code and the
 * theme code; addPage and getPage lock on it. finishWelcome removes the overlay fragment, clears
 * the activity's references and calls onWelcomeFinished. p1 detaches the page-change listener and
 * the adapter from the pager.
 */
package app.ui2;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.k_2;
import androidx.activity.p_2;
import androidx.fragment.app.f_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.v_2;
import androidx.viewpager2.widget.ViewPager2;

import app.format.UiUtils;
import app.format.ViewUtils;
import base.BaseFragment;
import app.holder.PageViews;
import app.host.FragmentHost;
import lang.Language;
import types.Theme;
import app.pager.PageAdapter;
import app.paging.PageChangeListener;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import app.style.StyleUtils;
import app.task.PagerTask;
import app.ui4.AccountStore;
import app.welcome.WelcomePageView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.ArrayList;

public class WelcomeFragment extends BaseFragment {
    /**
     * Equals the id that WelcomeClickListener treats as skip.
     */
    public static final int SKIP_ACTION = 0;
    /**
     * finishWelcome does nothing at all while this is null.
     */
    public SplashBaseActivity activity = null;
    /**
     * Filled by n1 and x1: f is the skip button, g the next button, h the pager, i the page-change
     * listener, j the page indicator.
     */
    public final f_2 views = new f_2();
    public final ArrayList<WelcomePageView> pages = new ArrayList<>();
    public PageAdapter pagerAdapter = null;
    /**
     * Index of the current page. isValidPage, updateNextLabel and the initial pager position in x1
     * all depend on it.
     */
    public int currentPage = 0;

    @Override
    public final void applyLanguage(Language lang) {
        updateCommonLabels();
        updatePages();
    }

    @Override
    public final void applyFontScale(float zoomFactor) {
        // Skip and next use fontsize_large. Each page's title uses fontsize_xx_large and its
        // content fontsize_medium, all with flag true. Null pages and null labels are skipped.
        float lbSz = UiUtils.getDimension(DimenRes.fontsize_large);
        f_2 views = this.views;
        Button lblSkip = (Button) views.f;
        if (lblSkip != null) {
            ViewUtils.setTextSize(lblSkip, lbSz, true);
        }
        Button lblNext = (Button) views.g;
        if (lblNext != null) {
            ViewUtils.setTextSize(lblNext, lbSz, true);
        }
        int i = 0;
        while (true) {
            int pcCount = this.pages.size();
            if (i >= pcCount) {
                return;
            }
            WelcomePageView page = getPage(i);
            if (page != null) {
                PageViews gvws = page.views;
                TextView lblTitle = (TextView) gvws.titleLabel;
                if (lblTitle != null) {
                    ViewUtils.setTextSize(lblTitle, UiUtils.getDimension(DimenRes.fontsize_xx_large), true);
                }
                TextView lblContent = (TextView) gvws.contentLabel;
                if (lblContent != null) {
                    ViewUtils.setTextSize(lblContent, UiUtils.getDimension(DimenRes.fontsize_medium), true);
                }
            }
            i++;
        }
    }

    @Override
    public final void refreshContent() {
    }

    @Override
    public final void applyTheme(Theme theme) {
        super.applyTheme(theme);
        // The next button gets FGCOLOR_BTN_DEF text, BGCOLOR_BTN_LOGIN at state 1 and the panel
        // colour at state 2. The skip button gets value-text colour and only the state-2 panel
        // colour.
        int txtCl = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        int bkgCl = UiUtils.getColor(ColorRes.BGCOLOR_PANEL_H);
        int fgCl = UiUtils.getColor(ColorRes.FGCOLOR_BTN_DEF);
        f_2 views = this.views;
        TextView btnNext = (Button) views.g;
        if (btnNext != null) {
            btnNext.setTextColor(fgCl);
            StyleUtils.setStateBackground((Button) this.views.g, UiUtils.getColor(ColorRes.BGCOLOR_BTN_LOGIN), 1);
            StyleUtils.setStateBackground((Button) this.views.g, bkgCl, 2);
        }
        TextView btnSkip = (Button) views.f;
        if (btnSkip != null) {
            btnSkip.setTextColor(txtCl);
            StyleUtils.setStateBackground((Button) this.views.f, bkgCl, 2);
        }
        int i = 0;
        while (true) {
            int pcCount = this.pages.size();
            if (i >= pcCount) {
                break;
            }
            WelcomePageView page = getPage(i);
            if (page != null) {
                // Page titles and contents use the same value-text colour as the skip caption.
                int txtCl2 = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
                PageViews gvws = page.views;
                TextView lblTitle = (TextView) gvws.titleLabel;
                if (lblTitle != null) {
                    lblTitle.setTextColor(txtCl2);
                }
                TextView lblContent = (TextView) gvws.contentLabel;
                if (lblContent != null) {
                    lblContent.setTextColor(txtCl2);
                }
            }
            i++;
        }
        CustPageIndicator cpi = (CustPageIndicator) views.j;
        if (cpi != null) {
            cpi.setItemDrawable(UiUtils.getDrawableId(ColorRes.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }
    }

    @Override
    public final View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated without attaching (false) and returned, and also stored as layoutRefs.rootView.
        // The views looked up here are reused by x1 and by the theme and font code, which all
        // tolerate null.
        View fv = inflater.inflate(LayoutRes.welcome_view_ctrl, parent, false);
        this.layoutRefs.rootView = (ViewGroup) fv;
        f_2 views = this.views;
        views.f = (Button) fv.findViewById(ViewIds.btnSkip);
        views.g = (Button) fv.findViewById(ViewIds.btnNext);
        views.h = (ViewPager2) fv.findViewById(ViewIds.viewPager);
        views.j = (CustPageIndicator) fv.findViewById(ViewIds.viewIndicator);
        return fv;
    }

    /**
     * With update true and a non-empty list, the list is emptied first, so the page becomes the
     * only one; with false it is appended. update is unboxed, so passing null throws
     * NullPointerException.
     */
    public final void addPage(WelcomePageView page, Boolean update) {
        synchronized (this.pages) {
            if (update && this.pages.size() > 0) {
                this.pages.clear();
            }
            this.pages.add(page);
        }
    }

    /**
     * openWebLogin is true only when next is pressed past the last page. It copies the configured
     * login setting into the app data, creates the AccountStore singleton if missing, then calls
     * prepareLogin. Skip passes false and only closes the flow.
     */
    public final void finishWelcome(boolean openWebLogin) {
        SplashBaseActivity splashBaseActivity = this.activity;
        if (splashBaseActivity != null) {
            splashBaseActivity.welcomeVisible = false;
            if (openWebLogin) {
                splashBaseActivity.appData.loginSetting = splashBaseActivity.appConfig.loginSetting;
                if (AccountStore.instance == null) {
                    AccountStore.instance = new AccountStore();
                }
                AccountStore.prepareLogin();
            }
            // Only when the activity still references a welcome fragment: the result of the
            // overlay container lookup, if any, goes through a new transaction. Then both
            // references between the activity and that fragment are cleared.
            if (splashBaseActivity.welcomeFragment != null) {
                FragmentHost cFrg = splashBaseActivity.fragmentHost;
                v_2 fgView = cFrg.fragmentManager().B(ViewIds.viewOverlay);
                if (fgView != null) {
                    o0_2 fragMgr = cFrg.fragmentManager();
                    androidx.fragment.app.a_2 fragMgrTransaction = new androidx.fragment.app.a_2(fragMgr);
                    fragMgrTransaction.h(fgView);
                    fragMgrTransaction.e(false);
                }
                splashBaseActivity.welcomeFragment.activity = null;
                splashBaseActivity.welcomeFragment = null;
            }
            // Runs whenever an activity is set, even when no welcome fragment was registered.
            splashBaseActivity.onWelcomeFinished();
        }
    }

    @Override
    public final void p1() {
        super.p1();
        if (this.pagerAdapter != null) {
            this.pagerAdapter = null;
        }
        f_2 views = this.views;
        ViewPager2 pager = (ViewPager2) views.h;
        if (pager != null) {
            PageChangeListener pcb = (PageChangeListener) views.i;
            if (pcb != null) {
                pager.e(pcb);
                this.views.i = null;
            }
            ((ViewPager2) this.views.h).removeAllViews();
            ((ViewPager2) this.views.h).setAdapter(null);
        }
    }

    /**
     * True only for an index inside the pages list that differs from currentPage. With two pages
     * and currentPage 0, index 1 is valid. With currentPage 1, index 2 is out of range, so next
     * finishes the flow.
     */
    public final boolean isValidPage(int nextIdx) {
        if (nextIdx < 0 || nextIdx >= this.pages.size() || nextIdx == this.currentPage) {
            return false;
        }
        return true;
    }

    public final void updatePages() {
        // Page 1 uses title T2 and background WELCOME2; every other index uses T1 and WELCOME1.
        // The title and content format strings both receive the company name as their argument.
        for (int i = 0; i < this.pages.size(); i++) {
            int txtId = StringRes.LBL_COMPANY_NAME;
            String coTxt = UiUtils.getString(txtId);
            if (i == 1) {
                txtId = StringRes.LBL_WELCOME_T2;
            } else {
                txtId = StringRes.LBL_WELCOME_T1;
            }
            String title = String.format(UiUtils.getString(txtId), coTxt);
            String content = String.format(UiUtils.getString(StringRes.LBL_WELCOME_C), UiUtils.getString(StringRes.LBL_COMPANY_NAME));
            int bgKey = ColorRes.IMG_BG_WELCOME1;
            if (i == 1) {
                bgKey = ColorRes.IMG_BG_WELCOME2;
            }
            int resId = UiUtils.getDrawableId(bgKey);
            WelcomePageView page = getPage(i);
            if (page != null) {
                page.setTitle(title);
                page.setContent(content);
                page.setBGImage(resId);
            }
        }
        // The skip caption is underlined along its whole length and handed to a p_2 job with code
        // 16. updateNextLabel uses code 15 for the next caption.
        String skipTxt = c1(StringRes.LBL_SKIP);
        SpannableString ss = new SpannableString(skipTxt);
        ss.setSpan(new UnderlineSpan(), 0, skipTxt.length(), 0);
        UiUtils.runOnUi(new p_2(this, 16, ss));
        updateNextLabel();
        UiUtils.runOnUi(new k_2(23, this));
    }

    /**
     * Shows the start caption when currentPage + 1 is at least the page count. With two pages,
     * currentPage 1 gives 2, so LBL_START; currentPage 0 gives LBL_NEXT. An empty list also gives
     * start.
     */
    public final void updateNextLabel() {
        // the last page shows "start" instead of "next"
        int nextStrId = StringRes.LBL_NEXT;
        int nextIdx = this.currentPage + 1;
        if (nextIdx >= this.pages.size()) {
            nextStrId = StringRes.LBL_START;
        }
        final String nextTxt = UiUtils.getString(nextStrId);
        UiUtils.runOnUi(new p_2(this, 15, nextTxt));
    }

    @Override
    public final void s1() {
        super.s1();
    }

    /**
     * Returns null for -1 or for an index at or past the end. Locking on pages keeps the size
     * check and the get consistent with addPage.
     */
    public final WelcomePageView getPage(int idx) {
        synchronized (this.pages) {
            if (idx != -1) {
                if (idx < this.pages.size()) {
                    WelcomePageView page = this.pages.get(idx);
                    return page;
                }
            }
            return null;
        }
    }

    @Override
    public final void t1() {
        super.t1();
        // Page and button texts are refreshed every time t1 runs.
        updatePages();
    }

    @Override
    public final void v1() {
        super.v1();
    }

    @Override
    public final void w1() {
        super.w1();
    }

    @Override
    public final void x1(View view, Bundle savedInstanceState) {
        super.x1(view, savedInstanceState);
        Button pbSkip = (Button) this.views.f;
        if (pbSkip != null) {
            pbSkip.setOnClickListener(new WelcomeClickListener(this, 0));
        }
        Button btnNext = (Button) this.views.g;
        if (btnNext != null) {
            btnNext.setOnClickListener(new WelcomeClickListener(this, 1));
        }
        // Both buttons get a 100 dp corner radius.
        int minTouchSize = UiUtils.display.dp(100);
        Button btnSkip = (Button) this.views.f;
        if (btnSkip != null) {
            StyleUtils.setCornerRadius(btnSkip, minTouchSize);
        }
        Button btnNext2 = (Button) this.views.g;
        if (btnNext2 != null) {
            StyleUtils.setCornerRadius(btnNext2, minTouchSize);
        }
        // The adapter and the page-change listener (an a_2 built with code 3 and this fragment)
        // are created only once and reused on later calls.
        if (this.pagerAdapter == null) {
            PageAdapter adapter = new PageAdapter(this.context);
            this.pagerAdapter = adapter;
        }
        f_2 views = this.views;
        if (views.i == null) {
            views.i = new androidx.viewpager2.adapter.a_2(3, this);
        }
        ViewPager2 vwPager = (ViewPager2) views.h;
        // The pager receives the adapter and an offscreen page limit of 2. It starts at
        // currentPage, and the stored listener is registered through its a method.
        if (vwPager != null) {
            vwPager.setAdapter(this.pagerAdapter);
            ((ViewPager2) this.views.h).setOffscreenPageLimit(2);
            ((ViewPager2) this.views.h).setCurrentItem(this.currentPage);
            ((ViewPager2) this.views.h).a((PageChangeListener) this.views.i);
        }
        // The list and the adapter are both emptied before two fresh pages are added to each in
        // the same order. Repeated calls therefore do not pile up pages, and list order matches
        // adapter order.
        synchronized (this.pages) {
            if (this.pages.size() > 0) {
                this.pages.clear();
            }
        }
        PageAdapter adapter2 = this.pagerAdapter;
        if (adapter2 != null) {
            if (adapter2.getPageCount() > 0) {
                this.pagerAdapter.clearPages();
            }
            for (int idx = 0; idx < 2; idx++) {
                WelcomePageView page = new WelcomePageView(this.context);
                addPage(page, Boolean.FALSE);
                this.pagerAdapter.addPage(page);
            }
        }
        CustPageIndicator tcuCcip = (CustPageIndicator) this.views.j;
        if (tcuCcip != null) {
            // The indicator count follows the pages list, which holds two pages after the loop
            // above.
            tcuCcip.setItemCount(this.pages.size());
        }
        updatePages();
        int idx2 = this.currentPage;
        // The initial page is shown through PagerTask only when currentPage lies within the pages
        // list.
        if (idx2 >= 0 && idx2 < this.pages.size()) {
            UiUtils.runOnUi(new PagerTask(this, idx2, false, 2));
        }
    }
}
