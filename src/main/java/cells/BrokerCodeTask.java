package cells;

import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

/** Redraws the broker-code grid on the main thread: mode 0 for new data, 1 for a highlight change. */
public final class BrokerCodeTask implements Runnable {
    private final UCBrokerCodeView view;
    private final int mode;

    public BrokerCodeTask(UCBrokerCodeView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        view.notifyDataChanged();
    }
}
