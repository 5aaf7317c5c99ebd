package widget;

import g2.BrokerListener;
import types.QuoteField;

/** The owner of a widget.BaseQuoteView (its quoteListener): hears its data and refills its values. */
public interface QuoteDataListener extends BrokerListener {
    /** Writes every value of the grid from its data again. */
    void refreshFields();

    default void onLayoutChanged() {
    }

    default void onFieldSelected(QuoteField field) {
    }
}
