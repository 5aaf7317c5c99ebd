package app.ui.tasks;

import android.view.View;

import orderform.OrderFieldViews;

/**
 * An order form's input field: its views, its form's model and whether it is read-only; as an
 * alert field of an instrument, its pro button and the instrument's code.
 */
public class OrderField {
    public final FieldViews fieldViews = new FieldViews();
    public final Instrument instrument = new Instrument();

    public static final class FieldViews {
        public View proButton;
    }

    public static final class Instrument {
        public String code;
    }

    /** The form whose model the field refreshes or resets (ViewResetTask 1 and 2). */
    public interface Model {
        void refresh();

        void reset();
    }

    public static final class Form {
        public Model model;
    }

    public final OrderFieldViews views = new OrderFieldViews();
    public final Form quoteForm = new Form();
    public boolean readOnly;

    public boolean isReadOnly() {
        return readOnly;
    }
}
