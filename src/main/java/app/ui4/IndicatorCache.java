/*
 * Holds a shared list of SymbolItem entries and finds an entry by symbol. The single instance is
 * created on first getInstance call, takes the SettingsProvider singleton and records its creation
 * time.
 */
package app.ui4;

import config.AppConfig;
import settings.SettingsProvider;
import app.model.SymbolItem;
import util.StringUtils;
import data.DataSource;

import java.util.ArrayList;
import java.util.Date;

public final class IndicatorCache extends DataSource {
    public static IndicatorCache instance;
    /**
     * findItem locks on this list, so changes made under the same lock cannot interleave with a
     * lookup.
     */
    public final ArrayList cache;
    public final Date createdAt;
    public final AppConfig config = AppConfig.getInstance();
    public final SettingsProvider storage;

    public static synchronized IndicatorCache getInstance() {
        IndicatorCache indicatorCache;
        synchronized (IndicatorCache.class) {
            if (instance == null) {
                instance = new IndicatorCache();
            }
            indicatorCache = instance;
        }
        return indicatorCache;
    }

    /**
     * Wraps the symbol in a probe SymbolItem and relies on indexOf, and so on SymbolItem.equals,
     * to find the first match. An empty symbol or no match returns null.
     */
    public final SymbolItem findItem(String symbol) {
        if (StringUtils.isEmpty(symbol)) {
            return null;
        }
        synchronized (this.cache) {
            int indexOf = this.cache.indexOf(new SymbolItem(symbol));
            if (indexOf > -1 && indexOf < this.cache.size()) {
                return (SymbolItem) this.cache.get(indexOf);
            }
            return null;
        }
    }

    public IndicatorCache() {
        SettingsProvider settingsProvider = SettingsProvider.getInstance();
        this.storage = settingsProvider;
        // Creation time comes from StringUtils.now.
        this.createdAt = StringUtils.now();
        this.cache = new ArrayList();
    }
}
