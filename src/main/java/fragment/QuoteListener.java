package fragment;

/** Told of refresh requests and of quote, account, login and reset events. */
public interface QuoteListener {
    default void onRefreshRequested() {
    }

    default void onQuoteUpdated() {
    }

    default void onQuoteUpdated2() {
    }

    default void onAccountUpdated() {
    }

    default void onLoginStateChanged() {
    }

    default void onDataReset() {
    }

    default void onQuotesCleared() {
    }

    default void onQuotesReset() {
    }
}
