package stream;

import java.util.TimerTask;

import app.format.UiUtils;
import app.otp.OtpFragment;

/** The OTP screen's timer: each second the Request button's countdown is redrawn on the main thread. */
public final class SecondTimerTask extends TimerTask {
    private final OtpFragment fragment;

    public SecondTimerTask(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiUtils.runOnUi(fragment::updateRequestButton);
    }
}
