package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.a_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.v_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation.DelayedViewTask;
import app.format.UiUtils;
import base.BaseFragment;

import java.util.ArrayList;

import ui.resources.ColorRes;
import workspace.WorkspaceListener;

/**
 * Header views above one page, the selected one of its pages (fragments), shown through the
 * fragment manager it is given. A refresh layout around it reloads the page's content.
 */
public class CompositeCtrl extends LinearLayout {
    public WorkspaceListener listener;
    public int pageMode;
    public boolean scrollable;
    public final LinearLayout headers;
    public final FrameLayout pageFrame;
    public final ArrayList<v_2> pages = new ArrayList<>();
    public v_2 selectedPage;
    public SwipeRefreshLayout refreshLayout;
    private o0_2 manager;

    public CompositeCtrl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The panels and the page scroll together when they are taller than the control.
        android.widget.ScrollView scroll = new android.widget.ScrollView(context);
        scroll.setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        scroll.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        headers = new LinearLayout(context);
        headers.setOrientation(VERTICAL);
        content.addView(headers, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageFrame = new FrameLayout(context);
        pageFrame.setId(View.generateViewId());
        content.addView(pageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setFragmentManager(o0_2 manager) {
        this.manager = manager;
    }

    /** The refresh layout's pull tells the listener. */
    public void attachRefreshLayout(SwipeRefreshLayout layout, boolean enabled) {
        refreshLayout = layout;
        if (layout != null) {
            layout.setOnRefreshListener(() -> {
                if (listener != null) {
                    listener.onRefresh();
                }
            });
            layout.setEnabled(enabled);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    public void addHeader(View header) {
        headers.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a page; min and max bound the page's height. */
    public void addPage(v_2 page, int min, int max) {
        if (page != null && !pages.contains(page)) {
            pages.add(page);
        }
    }

    public void selectPage(v_2 page) {
        selectedPage = page;
    }

    /** Shows the selected page. */
    public void refreshPages() {
        if (manager != null && selectedPage != null) {
            new a_2(manager).i(pageFrame.getId(), selectedPage).e(false);
        }
    }

    /** Has the selected page reload its content (DelayedViewTask 0), then ends the refresh (1). */
    public void reloadContent() {
        UiUtils.post(new DelayedViewTask(this, 0));
        UiUtils.post(new DelayedViewTask(this, 1));
    }

    /** Removes the page shown and the headers. */
    public void clearContent() {
        if (manager != null && selectedPage != null && manager.B(pageFrame.getId()) == selectedPage) {
            new a_2(manager).h(selectedPage).e(false);
        }
        removePanels(1);
    }

    public void release() {
        manager = null;
        pages.clear();
        selectedPage = null;
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(null);
        }
    }

    public void applyTheme() {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
    }

    // ---- panels: views and fragments shown one below the other above the page ----

    public boolean pagingEnabled;
    /** The pages that are views rather than fragments. */
    public final ArrayList<View> viewPages = new ArrayList<>();

    public void addPanel(View panel) {
        if (panel.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) panel.getParent()).removeView(panel);
        }
        headers.addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the fragment as a panel, in a frame of its own; min and max bound its height. */
    public void addFragmentPanel(BaseFragment fragment, int min, int max) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setId(View.generateViewId());
        frame.setMinimumHeight(min);
        addPanel(frame);
        if (manager != null) {
            new a_2(manager).i(frame.getId(), fragment).e(false);
        }
    }

    /** Removes the panels from the count-th on, the first count - 1 stay. */
    public void removePanels(int count) {
        while (headers.getChildCount() >= count && headers.getChildCount() > 0) {
            View panel = headers.getChildAt(headers.getChildCount() - 1);
            if (panel instanceof FrameLayout && manager != null && manager.B(panel.getId()) != null) {
                new a_2(manager).h(manager.B(panel.getId())).e(false);
            }
            headers.removeViewAt(headers.getChildCount() - 1);
        }
    }

    public void addPage(View page) {
        if (!viewPages.contains(page)) {
            viewPages.add(page);
        }
    }

    public void addFragmentPage(v_2 page) {
        addPage(page, 0, Integer.MAX_VALUE);
    }

    public void removePages() {
        viewPages.clear();
        pages.clear();
    }

    /** Lays the panels and page out again. */
    public void rebuild() {
        requestLayout();
    }

    public void refreshLayout() {
        requestLayout();
    }

    public void dispose() {
        release();
    }

    public static boolean flag;

    /** The selected page reloads its content. */
    public void update() {
        if (selectedPage instanceof BaseFragment) {
            ((BaseFragment) selectedPage).refreshContent();
        }
    }

    /** Whether the control is the one in use. */
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
