package app.trading;

import app.model.QuoteData2;
import app.ui4.TaskDispatcher;
import app.ui4.AccountStore;
import core.AppContext;
import data.ClientDataStore;
import message.ServerMessage;
import settings.SettingsProvider;
import types.QuoteField;

/**
 * The data managers' shared state: the settings and stores they fill, under the names the
 * handler parts use for them, and the thread each manager runs.
 */
public abstract class BaseHandler {
    /** Whether the position fields behind this flag are applied. */
    public static boolean extendedFieldsEnabled;
    /** Whether the broker info keeps the account type the user chose. */
    public static boolean accountTypeLocked;
    /** Whether order acks also load the second quote. */
    public static boolean extendedMode;

    /** The thread that feeds this manager (TradeProcessThread or InfoProcessThread). */
    public Thread processThread;

    public final SettingsProvider settings = SettingsProvider.getInstance();
    public final SettingsProvider settingsProvider = settings;
    public final SettingsProvider session = settings;
    public final SettingsProvider serverConfig = settings;
    public final SettingsProvider sessionInfo = settings;
    public final SettingsProvider dataSource = settings;
    public final SettingsProvider orderSettings = settings;
    public final SettingsProvider viewConfig = settings;

    public final ClientDataStore clientStore = ClientDataStore.getInstance();
    public final ClientDataStore clientData = clientStore;
    public final ClientDataStore clientDataStore = clientStore;
    public final ClientDataStore dataStore = clientStore;
    public final ClientDataStore orderStore = clientStore;
    public final ClientDataStore clientRegistry = clientStore;
    public final AccountStore accountStore = AccountStore.getInstance();

    public final FeatureSettings featureSettings = FeatureSettings.getInstance();

    public final StockRegistry quoteCache = StockRegistry.getInstance();
    public final StockRegistry quoteRegistry = quoteCache;
    public final StockRegistry stockRegistry = quoteCache;

    /** Applies one G2WS message (handler 1). */
    public abstract void handleResponse(ServerMessage message);

    /**
     * Handler 1's worker: waits for the dispatcher's jobs and runs each queued G2WS message
     * through handleResponse, until interrupted.
     */
    public final void runLoop() {
        TaskDispatcher dispatcher = ((AppContext) AppContext.instance).dispatcher;
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if (dispatcher.jobs.take() != QuoteField.G2WSProcessQueue) {
                    continue;
                }
                Object message;
                while ((message = dispatcher.queue.poll()) != null) {
                    try {
                        handleResponse((ServerMessage) message);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** The quote with this key, made when missing. */
    public final QuoteData2 getQuote(String key) {
        return quoteCache.getQuote(key, true);
    }
}
