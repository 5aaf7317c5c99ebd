/*
 * Lets listeners subscribe per field and calls onDataChanged on each subscriber when a field is
 * announced. Subscriptions live in one map from listener to its field list, guarded by
 * synchronizing on that map; every add, remove and notify variant funnels into addListener,
 * removeListener or notifyChanged. A LinkedHashMap keeps listeners in the order they first
 * subscribed, and notifications go out in that order.
 */
package data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import g2.BrokerListener;
import types.QuoteField;

/**
 * An observable record: listeners subscribe to some of its fields and hear of each change to
 * them. The add, remove and notify names that callers use are aliases of one another.
 */
public class DataSource {
    private final Map<BrokerListener, List<QuoteField>> listeners = new LinkedHashMap<>();

    public final void addListener(BrokerListener listener, QuoteField field) {
        synchronized (listeners) {
            // A listener gets its list on first subscription; the contains check keeps a field
            // from being listed twice, so subscribing twice still gives one call per change.
            List<QuoteField> fields = listeners.get(listener);
            if (fields == null) {
                fields = new ArrayList<>();
                listeners.put(listener, fields);
            }
            if (!fields.contains(field)) {
                fields.add(field);
            }
        }
    }

    public final void addListener(BrokerListener listener, List<QuoteField> fields) {
        // Each field takes the lock separately, so a notify on another thread can see only some of
        // these fields subscribed.
        for (QuoteField field : fields) {
            addListener(listener, field);
        }
    }

    public final void addListeners(BrokerListener listener, List<QuoteField> fields) { addListener(listener, fields); }

    public final void addObserver(BrokerListener listener, QuoteField field) { addListener(listener, field); }

    public final void addObserver(BrokerListener listener, List<QuoteField> fields) { addListener(listener, fields); }

    public final void addObservers(BrokerListener listener, List<QuoteField> fields) { addListener(listener, fields); }

    public final void subscribe(BrokerListener listener, QuoteField field) { addListener(listener, field); }

    public final void subscribe(BrokerListener listener, List<QuoteField> fields) { addListener(listener, fields); }

    public final void removeListener(BrokerListener listener, QuoteField field) {
        synchronized (listeners) {
            List<QuoteField> fields = listeners.get(listener);
            if (fields != null) {
                fields.remove(field);
                // Dropping a listener whose list is empty keeps the map holding only listeners
                // with at least one field; removing a field not subscribed does nothing.
                if (fields.isEmpty()) {
                    listeners.remove(listener);
                }
            }
        }
    }

    public final void removeListener(BrokerListener listener, List<QuoteField> fields) {
        // Walks a copy, so the loop is not disturbed if the given list changes while fields are
        // removed.
        for (QuoteField field : new ArrayList<>(fields)) {
            removeListener(listener, field);
        }
    }

    /** Removes the listener from every field. */
    public final void removeListener(BrokerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public final void removeListeners(BrokerListener listener, List<QuoteField> fields) { removeListener(listener, fields); }

    public final void removeObserver(BrokerListener listener, QuoteField field) { removeListener(listener, field); }

    public final void removeObserver(BrokerListener listener, List<QuoteField> fields) { removeListener(listener, fields); }

    public final void removeObserver(BrokerListener listener) { removeListener(listener); }

    public final void removeAllObservers(BrokerListener listener) { removeListener(listener); }

    public final void unsubscribe(BrokerListener listener) { removeListener(listener); }

    public final void unsubscribeFields(BrokerListener listener, List<QuoteField> fields) { removeListener(listener, fields); }

    /** Tells every listener of the field that it changed. */
    public final void notifyChanged(QuoteField field) {
        // Targets are gathered under the lock and called after it is released: a listener may add
        // or remove subscriptions in its callback without a ConcurrentModificationException, and
        // no lock is held while listener code runs. A listener removed after the snapshot still
        // gets this call.
        List<BrokerListener> targets = new ArrayList<>();
        synchronized (listeners) {
            for (Map.Entry<BrokerListener, List<QuoteField>> e : listeners.entrySet()) {
                if (e.getValue().contains(field)) {
                    targets.add(e.getKey());
                }
            }
        }
        for (BrokerListener listener : targets) {
            listener.onDataChanged(this, field);
        }
    }

    public final void fireChanged(QuoteField field) { notifyChanged(field); }

    public final void notifyChange(QuoteField field) { notifyChanged(field); }

    public final void markChanged(QuoteField field) { notifyChanged(field); }

    public final void notify(QuoteField field) { notifyChanged(field); }

    public final void detachListener(BrokerListener listener) { removeListener(listener); }
    public final void register(BrokerListener listener, List<QuoteField> fields) { addListener(listener, fields); }

    public final void unregister(BrokerListener listener) { removeListener(listener); }

    public final void removeObservers(BrokerListener listener) { removeListener(listener); }
    public final void removeFieldListener(BrokerListener listener, QuoteField field) { removeListener(listener, field); }

    public final void bind(BrokerListener listener, List<QuoteField> fields) { addListener(listener, fields); }
}
