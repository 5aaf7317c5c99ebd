/*
 * Runs one of two refreshes on a ticker panel, chosen by mode: mode 0 copies the panel's stored
 * input text into its edit field and hides the hint layout once that text is non-empty; any other
 * mode schedules two TableTask jobs on the panel's table view.
 */
package app.ui3;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.table.TableTask;
import util.StringUtils;

public final class ResultRefresher implements Runnable {
    public final int mode;
    public final TickerPanel owner;

    public ResultRefresher(TickerPanel tickerPanel, int i) {
        this.mode = i;
        this.owner = tickerPanel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        TickerPanel tickerPanel = this.owner;
        switch (i) {
            case 0:
                ((CustEditText) tickerPanel.binding.inputField).setText(tickerPanel.inputText);
                if (!StringUtils.isEmpty(tickerPanel.inputText)) {
                    RelativeLayout relativeLayout = (RelativeLayout) tickerPanel.binding.hintLayout;
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            default:
                TableBaseView tableBaseView = tickerPanel.tableView;
                // runOnUiThread runs its task at once when already on the UI thread, while
                // postDelayed with 0 always queues, so in that case task 3 finishes before task 1
                // starts.
                tableBaseView.activity.runOnUiThread(new TableTask(tableBaseView, 3));
                TableBaseView tableBaseView2 = tickerPanel.tableView;
                tableBaseView2.postDelayed(new TableTask(tableBaseView2, 1), 0L);
                return;
        }
    }
}
