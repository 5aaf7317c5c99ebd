package app.otp;

import android.view.View;

/**
 * The OTP screen's taps, by kind: 0 Login hands the code on, 1 Cancel gives up the password, 2
 * Request clears the field for a new code. 3 (open the token app), 4 (skip authorisation) and 5
 * (terms) open what this build does not have.
 */
final class ClickAction implements View.OnClickListener {
    private final OtpFragment fragment;
    private final int kind;

    ClickAction(OtpFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.submitOtp();
                break;
            case 1:
                fragment.resetCallback(fragment.controller);
                break;
            case 2:
                fragment.resetOtp();
                break;
            default:
                break;
        }
    }
}
