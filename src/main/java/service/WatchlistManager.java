package service;

import java.util.concurrent.ConcurrentHashMap;

import app.model.QuoteSubscription;

/** The user's watchlists by id, one instance. */
public final class WatchlistManager {
    private static final WatchlistManager instance = new WatchlistManager();
    public final ConcurrentHashMap<String, QuoteSubscription> groups = new ConcurrentHashMap<>();

    public static WatchlistManager current() {
        return instance;
    }

    /** The watchlist with this id, made with the kind when missing and create is set. */
    public QuoteSubscription getGroup(String id, int type, boolean create) {
        return create ? groups.computeIfAbsent(id, k -> new QuoteSubscription(id, type)) : groups.get(id);
    }

    public QuoteSubscription getProfile(String key, int kind, boolean create) { return getGroup(key, kind, create); }
}
