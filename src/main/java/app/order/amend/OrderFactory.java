package app.order.amend;

import data.ClientDataStore;
import o2.Order;

/** Finds the order of a reference in the equity, derivatives or stock options book. */
public final class OrderFactory {
    public static Order getOrder(String ref, boolean byExchangeId, boolean derivatives, boolean options) {
        return ClientDataStore.getInstance().create(ref, byExchangeId, derivatives, options);
    }
}
