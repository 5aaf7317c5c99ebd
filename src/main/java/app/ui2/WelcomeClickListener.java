package app.ui2;

import android.view.View;

import app.format.UiUtils;
import app.task.PagerTask;

/**
 * id 0 is Skip, which finishes without the login step. Any other id moves one page on, or finishes
 * with the login step when no next page exists.
 */
public final class WelcomeClickListener implements View.OnClickListener {
    public final int id;
    public final WelcomeFragment wf;

    public WelcomeClickListener(WelcomeFragment ctrl, int i) {
        this.id = i;
        this.wf = ctrl;
    }

    @Override
    public final void onClick(View v) {
        if (this.id == 0) {
            int skipAction = WelcomeFragment.SKIP_ACTION;
            this.wf.finishWelcome(false);
            return;
        }
        // With 2 pages, a click on page 0 moves to 1, and a click on page 1 finishes.
        int nextIdx = this.wf.currentPage + 1;
        if (this.wf.isValidPage(nextIdx)) {
            if (this.wf.isValidPage(nextIdx)) {
                UiUtils.runOnUi(new PagerTask(this.wf, nextIdx, true, 2));
            }
        } else {
            // past the last page
            this.wf.finishWelcome(true);
        }
    }
}
