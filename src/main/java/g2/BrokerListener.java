package g2;

import data.DataSource;
import types.QuoteField;

/**
 * Hears of changes to the fields it subscribed to on a DataSource. Listeners name the callback
 * in several ways; each name hands on to the next, so a listener overrides the one it uses.
 */
public interface BrokerListener {
    default void onDataChanged(DataSource source, QuoteField field) { onDataUpdate(source, field); }

    default void onDataUpdate(DataSource source, QuoteField field) { onDataUpdated(source, field); }

    default void onDataUpdated(DataSource source, QuoteField field) { onSettingChanged(source, field); }

    default void onSettingChanged(DataSource source, QuoteField field) { onFieldChanged(source, field); }

    default void onFieldChanged(DataSource source, QuoteField field) { onStateChanged(source, field); }

    default void onStateChanged(DataSource source, QuoteField field) { onDataFieldUpdated(source, field); }

    default void onDataFieldUpdated(DataSource source, QuoteField field) { onStatusChanged(source, field); }

    default void onStatusChanged(DataSource source, QuoteField field) { onUpdateStatus(source, field); }

    default void onUpdateStatus(DataSource source, QuoteField field) {
    }
}
