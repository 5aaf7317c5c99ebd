/*
 * Handles taps on the welcome screen's skip button (id 0) and next button (any other id). Skip
 * ends the welcome flow without web login. Next moves the pager to currentPage + 1 when
 * isValidPage accepts that index; past the last page it ends the flow with web login requested.
 */
package app.ui2;

import android.view.View;

import app.format.UiUtils;
import app.task.PagerTask;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int id;
    public final WelcomeFragment fragment;

    public WelcomeClickListener(WelcomeFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.id == 0) {
            this.fragment.finishWelcome(false);
            return;
        }
        int nextIdx = this.fragment.currentPage + 1;
        if (this.fragment.isValidPage(nextIdx)) {
            if (this.fragment.isValidPage(nextIdx)) {
                UiUtils.runOnUi(new PagerTask(this.fragment, nextIdx, true, 2));
            }
        } else {
            // past the last page
            this.fragment.finishWelcome(true);
        }
    }
}
