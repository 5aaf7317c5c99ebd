package l;

import android.view.View;

import app.otp.OtpFragment;

/** The app's main-thread tasks that switch a control on or off, by kind: 24 the OTP screen's Login button. */
public final class LoginToggle implements Runnable {
    public final Object target;
    public final int kind;
    public final Boolean enabled;

    public LoginToggle(Object target, int kind, Boolean enabled) {
        this.target = target;
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if (kind == 24) {
            View button = ((OtpFragment) target).views.loginButton;
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
    }
}
