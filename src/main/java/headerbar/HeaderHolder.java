package headerbar;

import android.view.View;

/** The holder of a header bar; header.container holds its items. */
public class HeaderHolder {
    public final Header header = new Header();

    public static final class Header {
        public View container;
    }
}
