package stream;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import java.util.TimerTask;

import app.format.UiUtils;
import net.dalsalio.ConnectionEvent;
import net.dalsalio.NetworkManager;
import util.StringUtils;
import ui.mainmenu.MainMenuFragment;

/**
 * The app's timer tasks by kind. 2: NetworkManager's health check, every second: a logged-in
 * connection that has heard nothing for READ_TIMEOUT (microseconds) is dropped. 9: the main page's
 * one-second tick while equity is connected, which shows the portfolio header again. 11: the
 * status bar's one-second tick. 20: the chart trade log's refresh, every 30 ms.
 */
public final class HeartbeatTask extends TimerTask {
    public final int kind;
    public final Object target;

    public HeartbeatTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                NetworkManager manager = (NetworkManager) target;
                if (manager.state == 2 && StringUtils.elapsedMillis(manager.lastEventTime) * 1000L > manager.READ_TIMEOUT) {
                    manager.disconnect();
                    manager.notifyListener(ConnectionEvent.ERR_DISCONNECT, null);
                }
                break;
            }
            case 9: {
                MainMenuFragment mf = (MainMenuFragment) target;
                UiUtils.runOnUi(mf::refreshPortfolioData);
                break;
            }
            case 7: { // the portfolio's refresh every minute
                app.portfolio.PortfolioFragment pf = (app.portfolio.PortfolioFragment) target;
                UiUtils.runOnUi(pf::refreshData);
                break;
            }
            case 11:
                ((UCStatusView) target).updateModeLabel();
                break;
            case 20: { // the trade log's refresh timer: trades it does not show yet are shown
                app.chart.ui.QuoteListAdapter adapter = (app.chart.ui.QuoteListAdapter) target;
                if (adapter.quoteData != null && adapter.quoteData.lastIndex != adapter.maxIndex) {
                    UiUtils.runOnUiThread(new app.tortavo.RunnableDispatcher(18, adapter), adapter.activity);
                }
                break;
            }
            default:
                break;
        }
    }
}
