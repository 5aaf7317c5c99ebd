package base;

import app.trading.Environment;
import core.AppContext;
import core.FragmentFactory;
import service.WatchlistManager;

/** The services the screens share: the watchlist profiles, the markets offered and the screen factory. */
public final class AppServices {
    /** The markets the app offers, as the user's permissions allow. */
    public static final class Features {
        public boolean isEquityEnabled() {
            return Environment.hasEquityPermission();
        }

        public boolean isDerivativesEnabled() {
            return Environment.hasDerivativesPermission();
        }

        public boolean isStockOptsEnabled() {
            return Environment.hasOptionsPermission();
        }
    }

    public static final AppServices instance = new AppServices();
    public final WatchlistManager profileStore = WatchlistManager.current();
    public final Features features = new Features();
    public final FragmentFactory screenFactory = ((AppContext) AppContext.instance).fragmentFactory;
    public final FragmentFactory viewFactory = screenFactory;
}
