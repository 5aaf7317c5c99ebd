package statusbar;

import android.widget.TextView;

/** A status bar's status text and server time. */
public class StatusBar {
    public TextView statusText, serverTime;
}
