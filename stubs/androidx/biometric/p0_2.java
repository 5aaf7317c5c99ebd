// Stand-in for androidx.biometric's string resources (minified p0_2).
package androidx.biometric;

public final class p0_2 {
    public static final int fingerprint_dialog_touch_sensor = app.R.string.fingerprint_dialog_touch_sensor;
}
