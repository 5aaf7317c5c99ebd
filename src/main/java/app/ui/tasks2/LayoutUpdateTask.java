/*
 * Applies one layout step to the host TicketFragment's views when run, with the step chosen by the
 * constructor's action. The steps are: hide the loading view, resize and re-anchor panels, switch
 * panel visibility for orientation, scroll to the top, or size the table. Each step reads the
 * tabletMode, landscape, expanded and detailShown flags and skips any null view. The visibility
 * step posts a new task with action 4 on the table view 100 ms later, so the table is sized after
 * the panels change.
 */
package app.ui.tasks2;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.format.UiUtils;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import table.BaseTableAdapter;

// Runs one of several layout updates on the ticket screen, selected by action.
public final class LayoutUpdateTask implements Runnable {
    public final int action;
    public final TicketFragment host;

    public LayoutUpdateTask(TicketFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int action = this.action;
        // rowCount starts at 8, the value kept for an expanded tablet. showQuotePanel starts at 1,
        // and only case 2 clears it.
        int rowCount = 8;
        RelativeLayout.LayoutParams layoutParams = null;
        int showQuotePanel = 1;
        TicketFragment ticketFragment = this.host;
        switch (action) {
            case 0: {
                View loadingView = ticketFragment.views.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            case 1: {
                boolean tabletMode = ticketFragment.tabletMode;
                TicketViews ticketViews = ticketFragment.views;
                int quotePanelHeight = 180;
                if (tabletMode) {
                    // In landscape the quote and chart panels split contentWidth evenly; in
                    // portrait the quote panel gets 228 dp and the chart gets the rest. With
                    // contentWidth 1200 px at 2x density, portrait gives 456 and 744, and
                    // landscape gives 600 each.
                    int quoteWidth = ticketFragment.landscape ? ticketFragment.contentWidth / 2 : UiUtils.metrics.dpToPx(228);
                    int chartWidth = ticketFragment.landscape ? quoteWidth : ticketFragment.contentWidth - quoteWidth;
                    View extraPanel = ticketViews.extraPanel;
                    if (extraPanel != null) {
                        // The extra panel shows only while expanded or while detail is shown.
                        extraPanel.setVisibility(!ticketFragment.expanded && !ticketFragment.detailShown ? View.GONE : View.VISIBLE);
                    }
                    View sidePanel = ticketViews.sidePanel;
                    // RelativeLayout rule 1 is RIGHT_OF, so the side panel sits right of the table
                    // in portrait and right of the quote panel in landscape. A missing anchor view
                    // gives id 0.
                    if (sidePanel != null) {
                        View quotePanel = ticketViews.quotePanel;
                        int quotePanelId = quotePanel != null ? quotePanel.getId() : 0;
                        View tableView = ticketViews.tableView;
                        int tableId = tableView != null ? tableView.getId() : 0;
                        ((RelativeLayout.LayoutParams) sidePanel.getLayoutParams()).addRule(1, !ticketFragment.landscape ? tableId : quotePanelId);
                    }
                    View headerView = ticketViews.headerView;
                    if (headerView != null) {
                        layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = quoteWidth;
                        }
                    }
                    View quotePanel = ticketViews.quotePanel;
                    if (quotePanel != null) {
                        layoutParams = (RelativeLayout.LayoutParams) quotePanel.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = quoteWidth;
                            // Rule 10 is ALIGN_PARENT_TOP: the non-zero 1 sets it in landscape,
                            // and 0 clears it in portrait.
                            layoutParams.addRule(10, ticketFragment.landscape ? 1 : 0);
                        }
                    }
                    View chartPanel = ticketViews.chartPanel;
                    if (chartPanel != null) {
                        layoutParams = (RelativeLayout.LayoutParams) chartPanel.getLayoutParams();
                        if (layoutParams != null) {
                            // The chart is 180 dp tall in landscape and 300 dp in portrait. Its
                            // width is set further down from the same view.
                            int chartHeight = ticketFragment.landscape ? 180 : 300;
                            layoutParams.height = UiUtils.metrics.dpToPx(chartHeight);
                        }
                    }
                    View tableView = ticketViews.tableView;
                    if (tableView != null) {
                        layoutParams = (RelativeLayout.LayoutParams) tableView.getLayoutParams();
                        if (layoutParams != null) {
                            View chartAnchor = ticketViews.chartPanel;
                            int chartId = chartAnchor != null ? chartAnchor.getId() : 0;
                            // Rule 8 is ALIGN_BOTTOM. When collapsed and without detail, the
                            // table's bottom lines up with the chart panel; otherwise anchor 0
                            // removes that alignment.
                            layoutParams.addRule(8, !ticketFragment.expanded && !ticketFragment.detailShown ? chartId : 0);
                        }
                    }
                    View chartView = ticketViews.chartPanel;
                    if (chartView != null) {
                        layoutParams = (RelativeLayout.LayoutParams) chartView.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.width = chartWidth;
                        }
                    }
                } else {
                    View detailPanel = ticketViews.detailPanel;
                    if (detailPanel != null) {
                        layoutParams = (RelativeLayout.LayoutParams) detailPanel.getLayoutParams();
                        if (layoutParams != null) {
                            View quotePanel = ticketViews.quotePanel;
                            layoutParams.addRule(8, quotePanel != null ? quotePanel.getId() : 0);
                            layoutParams.height = UiUtils.metrics.dpToPx(500);
                        }
                    }
                    View bottomPanel = ticketViews.bottomPanel;
                    if (bottomPanel != null) {
                        layoutParams = (RelativeLayout.LayoutParams) bottomPanel.getLayoutParams();
                        if (layoutParams != null) {
                            View quotePanel = ticketViews.quotePanel;
                            int quotePanelId = quotePanel != null ? quotePanel.getId() : 0;
                            View detailView = ticketViews.detailPanel;
                            int detailId = detailView != null ? detailView.getId() : 0;
                            // The bottom panel aligns with the detail panel only in portrait,
                            // collapsed and without detail. In every other state it aligns with
                            // the quote panel.
                            layoutParams.addRule(8, !ticketFragment.landscape && !ticketFragment.expanded && !ticketFragment.detailShown ? detailId : quotePanelId);
                        }
                    }
                    View chartPanel = ticketViews.chartPanel;
                    if (chartPanel != null) {
                        layoutParams = (RelativeLayout.LayoutParams) chartPanel.getLayoutParams();
                        if (layoutParams != null) {
                            // On phones the chart is 180 dp when expanded and 90 dp otherwise.
                            int chartHeight = ticketFragment.expanded ? 180 : 90;
                            layoutParams.height = UiUtils.metrics.dpToPx(chartHeight);
                        }
                    }
                }
                View quotePanel = ticketViews.quotePanel;
                if (quotePanel != null) {
                    layoutParams = (RelativeLayout.LayoutParams) quotePanel.getLayoutParams();
                    if (layoutParams != null) {
                        // Quote panel heights in dp: a tablet in landscape keeps 180, a tablet in
                        // portrait uses 210 expanded or 120 collapsed, and a phone uses 340 in
                        // landscape or 290 in portrait. This runs after both branches, so it
                        // applies in either mode.
                        if (ticketFragment.tabletMode) {
                            if (!ticketFragment.landscape) {
                                quotePanelHeight = ticketFragment.expanded ? 210 : 120;
                            }
                        } else {
                            quotePanelHeight = ticketFragment.landscape ? 340 : 290;
                        }
                        layoutParams.height = UiUtils.metrics.dpToPx(quotePanelHeight);
                    }
                }
                return;
            }
            case 2: {
                // The quote panel is hidden only on a tablet in portrait that is neither expanded
                // nor showing detail.
                if (ticketFragment.tabletMode && !ticketFragment.landscape && !ticketFragment.expanded && !ticketFragment.detailShown) {
                    showQuotePanel = 0;
                }
                TicketViews ticketViews2 = ticketFragment.views;
                View collapsedView = ticketViews2.collapsedView;
                if (collapsedView != null) {
                    // collapsedView shows in portrait and expandedView in landscape, so one of
                    // them is visible at a time.
                    collapsedView.setVisibility(ticketFragment.landscape ? View.GONE : View.VISIBLE);
                }
                View expandedView = ticketViews2.expandedView;
                if (expandedView != null) {
                    expandedView.setVisibility(ticketFragment.landscape ? View.VISIBLE : View.GONE);
                }
                View titleBar = ticketViews2.titleBar;
                if (titleBar != null) {
                    // The title bar, info panel and action bar hide together, and only on a tablet
                    // in landscape.
                    titleBar.setVisibility(ticketFragment.tabletMode && ticketFragment.landscape ? View.GONE : View.VISIBLE);
                }
                View infoPanel = ticketViews2.infoPanel;
                if (infoPanel != null) {
                    infoPanel.setVisibility(ticketFragment.tabletMode && ticketFragment.landscape ? View.GONE : View.VISIBLE);
                }
                View actionBar = ticketViews2.actionBar;
                if (actionBar != null) {
                    actionBar.setVisibility(ticketFragment.tabletMode && ticketFragment.landscape ? View.GONE : View.VISIBLE);
                }
                View quotePanel = ticketViews2.quotePanel;
                if (quotePanel != null) {
                    quotePanel.setVisibility(showQuotePanel != 0 ? View.VISIBLE : View.GONE);
                }
                View tableView = ticketViews2.tableView;
                if (tableView != null) {
                    // The table sizing (action 4, handled by the default case) runs 100 ms later
                    // instead of now. That way it reads the table's size after the visibility
                    // changes above have been laid out.
                    tableView.postDelayed(new LayoutUpdateTask(ticketFragment, 4), 100L);
                    return;
                }
                return;
            }
            case 3: {
                ScrollView scrollView = ticketFragment.views.scrollView;
                if (scrollView != null) {
                    // 33 is View.FOCUS_UP, so this scrolls to the top of the content.
                    scrollView.fullScroll(33);
                    return;
                }
                return;
            }
            default: {
                TableBaseView tableBaseView = ticketFragment.views.tableView;
                if (tableBaseView != null) {
                    BaseTableAdapter adapter = tableBaseView.getAdapter();
                    TicketViews ticketViews3 = ticketFragment.views;
                    ViewGroup.LayoutParams tableParams = ticketViews3.tableView.getLayoutParams();
                    if (tableParams != null) {
                        // The table height is pinned to its current measured height, even when
                        // there is no adapter.
                        tableParams.height = ticketViews3.tableView.getHeight();
                    }
                    if (adapter != null) {
                        int width = ticketViews3.tableView.getWidth();
                        int height = ticketViews3.tableView.getHeight();
                        // applyDimension with unit 1 (dip) and 1.0 gives pixels per dp, so the
                        // division turns the height into whole dp. For example, 880 px at density
                        // 2.0 gives 440 dp.
                        int heightDp = (int) (height / TypedValue.applyDimension(1, 1.0f, ticketFragment.appConfig.displayMetrics));
                        // Row counts: a tablet shows 8 rows when expanded, otherwise 11 with
                        // detail or 15 without. A phone fits one row per 22 dp, so 440 dp gives 20
                        // rows and a height of 0 gives 0.
                        if (ticketFragment.tabletMode) {
                            if (!ticketFragment.expanded) {
                                rowCount = ticketFragment.detailShown ? 11 : 15;
                            }
                        } else {
                            rowCount = heightDp / 22;
                        }
                        adapter.setViewSize(width, height);
                        ticketViews3.tableView.setTotalRow(rowCount);
                        ticketViews3.tableView.refreshTable();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
