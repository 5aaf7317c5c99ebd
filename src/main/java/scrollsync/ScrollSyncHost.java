package scrollsync;

import android.view.View;
import android.widget.TextView;

/** A bid or ask row that scrolls with its table: its price and its divider. */
public class ScrollSyncHost {
    public static final class Views {
        public TextView priceView;
        public View divider;
    }

    public final Views views = new Views();
}
