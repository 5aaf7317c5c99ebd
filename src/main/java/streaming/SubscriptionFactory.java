package streaming;

import java.util.ArrayList;

import subscriptions.Subscription;

/** Builds the price subscription requests; none for an empty list. */
public final class SubscriptionFactory {
    public static Subscription createAddRequest(ArrayList<?> symbols) {
        return symbols.isEmpty() ? null : new Subscription(true, symbols);
    }

    public static Subscription createRemoveRequest(ArrayList<?> symbols) {
        return symbols.isEmpty() ? null : new Subscription(false, symbols);
    }
}
