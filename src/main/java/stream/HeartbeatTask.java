package stream;

import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import java.util.TimerTask;

/** The app's timer tasks by kind. Kind 11: the status bar's one-second tick. */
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
            case 11:
                ((UCStatusView) target).updateModeLabel();
                break;
            default:
                break;
        }
    }
}
