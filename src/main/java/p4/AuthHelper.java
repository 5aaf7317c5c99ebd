package p4;

import android.app.Activity;

/** The OTP screen's link to its activity, for the token apps it may open. */
public class AuthHelper {
    public final Activity activity;

    public AuthHelper(Activity activity) {
        this.activity = activity;
    }
}
