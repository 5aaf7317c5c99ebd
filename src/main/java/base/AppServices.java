package base;

import app.model.QuoteSubscription;
import app.trading.Environment;
import core.AppContext;
import core.FragmentFactory;

import java.util.HashMap;

/** The services the screens share: the watchlist profiles, the markets offered and the screen factory. */
public final class AppServices {
    /** The stored watchlist profiles by key. */
    public static final class ProfileStore {
        private final HashMap<String, QuoteSubscription> profiles = new HashMap<>();

        /** The profile stored under the key; with create, a new one when there is none. */
        public synchronized QuoteSubscription getProfile(String key, int kind, boolean create) {
            QuoteSubscription profile = profiles.get(key);
            if (profile == null && create) {
                profile = new QuoteSubscription(key);
                profiles.put(key, profile);
            }
            return profile;
        }
    }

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
    public final ProfileStore profileStore = new ProfileStore();
    public final Features features = new Features();
    public final FragmentFactory screenFactory = ((AppContext) AppContext.instance).fragmentFactory;
}
