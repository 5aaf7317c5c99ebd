package app.otp;

import base.BaseFragment;

/**
 * The panel that asked for a one-time password: the OTP screen hands it the code the user typed
 * (or null when the user gave none). While one waits, order replies load the second quote too.
 */
public class PayeePanel extends BaseFragment {
    private static volatile PayeePanel active;
    private final Runnable onCancel;
    private final java.util.function.Consumer<String> onCode;

    public PayeePanel(java.util.function.Consumer<String> onCode, Runnable onCancel) {
        this.onCode = onCode;
        this.onCancel = onCancel;
        active = this;
    }

    /** Whether a panel is waiting for a one-time password. */
    public static boolean isActive() {
        return active != null;
    }

    public void onOtpResult(String otp) {
        if (otp == null) {
            active = null;
            onCancel.run();
        } else {
            onCode.accept(otp);
        }
    }

    /** The password was accepted or the wait ended. */
    public void close() {
        if (active == this) {
            active = null;
        }
    }
}
