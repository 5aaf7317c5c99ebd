package quoteview;

import g2.BrokerListener;
import types.QuoteField;

/** The owner of a quote grid (BaseQuoteView.listener): hears its data and refills its values. */
public interface QuoteListener extends BrokerListener {
    /** Writes every value of the grid from its data again. */
    void refreshDetail();

    default void onDataCleared() {
    }

    default void onFieldChanged(QuoteField field) {
    }
}
