package app.trading;

/** What the user may use: equity information, trading, derivatives and stock options. */
public final class Environment {
    public static boolean equityPermission = true;
    public static boolean tradePermission = true;
    public static boolean derivativesPermission = true;
    public static boolean optionsPermission;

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
}
