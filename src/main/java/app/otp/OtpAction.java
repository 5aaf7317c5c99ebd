package app.otp;

import android.view.View;
import android.widget.EditText;

/**
 * The OTP screen's main-thread tasks, by kind: 0 clears the code field, 1 shows the token-app
 * button only for a soft token, 2 shows the progress icon while a code is being checked.
 */
final class OtpAction implements Runnable {
    private final OtpFragment fragment;
    private final int kind;

    OtpAction(OtpFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (fragment.views.otpField != null) {
                    ((EditText) fragment.views.otpField).setText("");
                }
                break;
            case 1:
                if (fragment.views.openButton != null) {
                    fragment.views.openButton.setVisibility(fragment.isSoftToken() ? View.VISIBLE : View.GONE);
                }
                break;
            case 2:
                if (fragment.views.loadingIcon != null) {
                    fragment.views.loadingIcon.setVisibility(fragment.loading ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
