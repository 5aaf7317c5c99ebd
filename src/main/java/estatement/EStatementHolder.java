package estatement;

import android.view.View;

/** An e-statement row: its indicator, content and row view. */
public class EStatementHolder {
    public static final class Views {
        public View indicator, content, rowView;
    }

    public final Views views = new Views();
}
