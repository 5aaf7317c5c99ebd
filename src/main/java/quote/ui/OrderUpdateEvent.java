/*
 * A plain holder of screen view references with no logic; every field stays null until assigned.
 */
package quote.ui;

import android.view.View;

/** The OTP screen's views (OtpFragment.views). */
public class OrderUpdateEvent {
    /**
     * Declared as plain View, so reading a field as a specific widget needs a cast.
     */
    public View sep1, sep2, title, reqTimeLabel, reqTimeValue, remarkLabel, otpField, loginButton, cancelButton,
            requestButton, openButton, loadingIcon, skipAuthLayout, skipAuthIcon, skipAuthLabel, termsButton;
}
