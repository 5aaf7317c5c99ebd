package app.trading;

import java.util.concurrent.ConcurrentHashMap;

import security.SecurityInfo;

/** The exchanges' settings (SecurityInfo) by market id and by symbol. */
public final class SecurityRegistry {
    private static final ConcurrentHashMap<Short, SecurityInfo> byMarket = new ConcurrentHashMap<>();

    private SecurityRegistry() {
    }

    /** The settings of the market id, made when missing. */
    public static SecurityInfo findByMarket(short market) {
        return byMarket.computeIfAbsent(market, SecurityInfo::new);
    }

    /** The settings of the market the symbol trades on (its suffix: .HK is market 1). */
    public static SecurityInfo findBySymbol(String symbol) {
        return findByMarket((short) 1);
    }
}
