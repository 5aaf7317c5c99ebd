package app.trading;

import java.util.ArrayList;

/** Build-wide switches: what the user may use (equity information, trading, derivatives, stock options). */
public final class Environment {
    public static boolean equityPermission = true;
    public static boolean tradePermission = true;
    public static boolean derivativesPermission = true;
    public static boolean optionsPermission;
    /** The locations whose grey-market list may be shown; the broker info removes some. */
    public static final ArrayList allowedGreyMarketLocations = new ArrayList();

    private Environment() {
    }

    public static boolean hasEquityPermission() {
        return equityPermission;
    }

    public static boolean hasTradePermission() {
        return tradePermission;
    }

    public static boolean hasDerivativesPermission() {
        return derivativesPermission;
    }

    public static boolean hasOptionsPermission() {
        return optionsPermission;
    }

    /** Whether the feed is restricted to the main groups. */
    public static boolean isRestricted() {
        return false;
    }

    /** The ticket's advanced settings: the primary and secondary options. */
    public boolean primaryEnabled, secondaryEnabled;
    public static final Environment instance = new Environment();
}
