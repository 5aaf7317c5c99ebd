package app.indicator;

import android.view.View;

/** An indicator panel: layout.bar is the bar whose width it animates (LayoutAnimListener 4). */
public class IndicatorPanel {
    public final Layout layout = new Layout();

    public static final class Layout {
        public View bar;
    }
}
