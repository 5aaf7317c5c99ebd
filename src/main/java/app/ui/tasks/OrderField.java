package app.ui.tasks;

import orderform.OrderFieldViews;

/** An order form's input field: its views, its form's model, and whether it is read-only. */
public class OrderField {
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
