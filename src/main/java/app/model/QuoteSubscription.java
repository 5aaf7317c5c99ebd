package app.model;

/** A watchlist profile: the symbols stored under one profile key. */
public class QuoteSubscription {
    public final String key;

    public QuoteSubscription(String key) {
        this.key = key;
    }
}
