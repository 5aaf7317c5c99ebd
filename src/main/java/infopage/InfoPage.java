package infopage;

import android.widget.TextView;

/** A page that shows a message. */
public class InfoPage {
    public static final class Views {
        public TextView messageText;
    }

    public final Views views = new Views();
}
