package app.otp;

import android.view.View;

/** A one-time-password prompt's three controls: its text and two buttons (see OtpTextUpdater). */
public class OtpView {
    public static class Controls {
        public View primary, secondary, tertiary;
    }

    public final Controls controls = new Controls();
}
