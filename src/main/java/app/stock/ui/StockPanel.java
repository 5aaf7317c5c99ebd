package app.stock.ui;

import android.view.View;

/** A holding's stock panel: layout.container is the part whose height it animates (LayoutAnimListener 2). */
public class StockPanel {
    public final Layout layout = new Layout();

    public static final class Layout {
        public View container;
    }
}
