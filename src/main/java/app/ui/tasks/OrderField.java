package app.ui.tasks;

import android.view.View;

/** An alert field of an instrument: its views (the pro button) and the instrument's code. */
public class OrderField {
    public final FieldViews fieldViews = new FieldViews();
    public final Instrument instrument = new Instrument();

    public static final class FieldViews {
        public View proButton;
    }

    public static final class Instrument {
        public String code;
    }
}
