package app.ui.cashholding;

import android.view.View;

/** The cash holding panel: layout.bar is the bar whose width it animates (LayoutAnimListener 3). */
public class CashHoldingPanel {
    public final Layout layout = new Layout();

    public static final class Layout {
        public View bar;
    }
}
