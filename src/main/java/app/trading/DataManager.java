package app.trading;

/** The three data managers, as TradeSyncHandler's constructor numbers them. */
public final class DataManager {
    /** 0: the G2 trade connection's replies. */
    public final TradeSyncHandler trade = new TradeSyncHandler(0);
    /** 1: the G2WS connection's messages (login results, order and holding pushes). */
    public final TradeSyncHandler session = new TradeSyncHandler(1);
    /** 2: the price feed. */
    public final TradeSyncHandler info = new TradeSyncHandler(2);
}
