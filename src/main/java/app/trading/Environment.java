package app.trading;

import java.util.ArrayList;

/** Build-wide switches of the data layer. */
public final class Environment {
    /** The locations whose grey-market list may be shown; the broker info removes some. */
    public static final ArrayList allowedGreyMarketLocations = new ArrayList();

    private Environment() {
    }

    /** Whether the feed is restricted to the main groups. */
    public static boolean isRestricted() {
        return false;
    }
}
