package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.InfoServerConfigParser;
import app.config.RankParser;
import app.message.FieldMessage;
import model.PlanInfo;
import app.config.WatchlistProfileParser;
import app.model.QuoteSubscription;
import service.WatchlistManager;
import app.config.TradingConfigParser;
import app.trading.DataManager;
import app.trading.GuiProperties;
import app.ui4.AccountStore;
import app.ui4.TaskDispatcher;
import data.ClientDataStore;
import event.AccountEvent;
import logging.Logger;
import message.ServerMessage;
import net.dalsalio.NetworkManager;
import net.dalsalio.PendingRequest;
import protocol.ActionKind;
import protocol.ResponseMessage;
import socket.Transport;
import stream.PacketReader;
import text.NumberParser;
import types.SessionStatus;

import app.format.UiUtils;
import config.AppConfig;
import server.ServerConfig;
import settings.SettingsProvider;

/**
 * The application: it creates the shared singletons before any activity starts.
 */
public class AppContext extends Application implements Application.ActivityLifecycleCallbacks {
    public static Application instance;
    /** The same application, as the context the views read resources from. */
    public static android.content.Context context;
    /** The login setting in force, copied from the configuration when the welcome ends. */
    public String loginSetting;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
        UiUtils.init(this);
        AppConfig.getInstance();
        SettingsProvider.getInstance();
        loadShippedLists();
        service.LoginStore.load();
    }

    /** Reads the watchlist profiles and the top-rank lists that the app ships. */
    public void loadShippedLists() {
        WatchlistProfileParser profiles = new WatchlistProfileParser();
        RankParser ranks = new RankParser();
        try (InputStream in = getAssets().open("WatchlistProfiles.xml"); InputStream rank = getAssets().open("RankConfig.xml")) {
            profiles.parse(in);
            ranks.parse(rank);
        } catch (IOException e) {
            Logger.error("AppContext", "No shipped lists: %s", e.toString());
        }
        for (Object profile : profiles.profiles) {
            WatchlistManager.current().groups.put(((QuoteSubscription) profile).id, (QuoteSubscription) profile);
        }
        SettingsProvider.getInstance().setItems(ranks.ranks);
    }

    // ---- the data layer: the three server connections and their managers ----

    /** The activity in front, which dialogs and the OTP screen are shown over; null when none. */
    public static Activity currentActivity;
    /** Creates the screen of each ScreenId. */
    public final FragmentFactory fragmentFactory = new FragmentFactory();
    public final ServerConfig serverConfig = new ServerConfig();
    public final SettingsProvider settings = SettingsProvider.getInstance();
    public final TaskDispatcher dispatcher = new TaskDispatcher();
    public final EventBus eventBus = new EventBus();
    public final EventBus messageBus = eventBus;
    public final GuiProperties guiProperties = GuiProperties.current;
    /** Told how a G2WS login or session ends. */
    public StatusDelegate delegate = AccountStore::onLoginStatus;
    /** The managers of the G2 trade connection (0), the G2WS connection (1) and the price feed (2). */
    public DataManager dataManager;
    /** The G2WS connection of the current login. */
    public NetworkManager connection;
    /** The G2 trade connection and the price feed (length-prefixed frames over TCP). */
    public final PacketReader tradeStream = new PacketReader(0, true);
    public final PacketReader infoStream = new PacketReader(2, true);
    public TradingConfigParser tradingConfig;
    public InfoServerConfigParser infoConfig;
    private final AtomicInteger requestIds = new AtomicInteger();

    {
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Reads the shipped server config, creates the three managers and connects the G2 trade
     * connection and the price feed when they are not connected.
     */
    public synchronized void connect() {
        if (tradingConfig == null) {
            tradingConfig = new TradingConfigParser();
            infoConfig = new InfoServerConfigParser();
            try (InputStream trading = getAssets().open("TradingConfig.xml"); InputStream info = getAssets().open("InfoServerConfig.xml")) {
                tradingConfig.parse(trading);
                infoConfig.parse(info);
            } catch (IOException e) {
                Logger.error("AppContext", "No server config: %s", e.toString());
            }
            settings.timeZone = tradingConfig.timeZone;
            serverConfig.serviceUrl = tradingConfig.eServiceUrl;
            serverConfig.openAccountUrl = tradingConfig.openAccUrl;
            settings.useJsonApi = tradingConfig.tradeWsEnabled;
        }
        if (dataManager == null) {
            dataManager = new DataManager();
        }
        URI trade = URI.create(String.valueOf(tradingConfig.reqG2Url));
        if (!tradeStream.isConnected() && tradeStream.open(trade.getHost(), trade.getPort())) {
            settings.setConnectionStatus(SessionStatus.Connected);
        }
        if (!infoStream.isConnected() && infoConfig.domain != null && infoStream.open(infoConfig.domain, infoConfig.port)) {
            settings.setInfoStatus(SessionStatus.Connected);
        }
    }

    /**
     * Ends what connect and login started, as the app ends (the root screen's destroy): the login
     * logs out, the trade connection and the price feed close, and the managers' threads stop
     * (TradeSyncHandler.finalize is their stop).
     */
    public synchronized void disconnect() {
        if (connection != null) {
            AccountStore.logout();
        }
        tradeStream.close();
        infoStream.close();
        if (dataManager != null) {
            try {
                dataManager.trade.finalize();
                dataManager.session.finalize();
                dataManager.info.finalize();
            } catch (Throwable e) {
                Logger.error("AppContext", "Managers not stopped: %s", e.toString());
            }
            dataManager = null;
        }
    }

    /**
     * Opens a G2WS connection for the login: its prepared login (the login message) goes out as
     * soon as the connection opens. A connection of an earlier login is closed first.
     */
    public void login(String loginId, String prepared) {
        connect();
        NetworkManager old = connection;
        if (old != null) {
            old.disconnect();
            old.setWorkerEnabled(false);
        }
        NetworkManager manager = new NetworkManager();
        manager.context = this;
        manager.loginId = loginId;
        manager.streamId = prepared;
        manager.transport = new Transport(tradingConfig.loginG2Stream, manager);
        connection = manager;
        manager.setHeartbeatEnabled(true);
        manager.transport.connect();
    }

    /** Sends a G2 request on the trade connection; its reply finds event again by the request id. */
    public void sendRequest(ResponseMessage request, AccountEvent event) {
        int id = requestIds.incrementAndGet();
        AccountEvent pending = event != null ? event : new AccountEvent();
        pending.stamp(id, request.actionKind);
        ClientDataStore.getInstance().putPendingRequest(id, pending);
        request.sequence = Integer.toString(id);
        request.sender = ClientDataStore.getInstance().loginId;
        request.sessionId = settings.sessionKey;
        request.timestamp = NumberParser.formatDate(settings.timeZone, "yyyyMMdd-HHmmss", new Date());
        if (!tradeStream.send(request.toBytes())) {
            ClientDataStore.getInstance().removePendingRequest(id);
        }
    }

    /**
     * Sends a request on the price feed (type 14, a snapshot of request.symbol); the reply of the
     * same id completes state, whose symbols name what the reply may answer.
     */
    public void sendInfoRequest(FieldMessage request, PlanInfo state) {
        int id = requestIds.incrementAndGet();
        request.type = 14;
        request.senderId = id;
        if (request.symbol != null && !state.symbols.contains(request.symbol)) {
            state.symbols.add(request.symbol);
        }
        state.sentAt = new Date();
        ClientDataStore.getInstance().putPendingRequest(id, state);
        if (!infoStream.send(request.toBytes())) {
            ClientDataStore.getInstance().removePendingRequest(id);
        }
    }

    /** Sends a G2WS request on the login's connection, tracked until its reply (REQ_ID). */
    public void sendRequest(ServerMessage request, AccountEvent event) {
        NetworkManager manager = connection;
        if (manager == null || manager.transport == null) {
            return;
        }
        request.requestId = requestIds.incrementAndGet();
        manager.pendingRequests.put((long) request.requestId, new PendingRequest());
        if (event != null) {
            event.stamp(request.requestId, ActionKind.Unknown);
            ClientDataStore.getInstance().putPendingRequest(request.requestId, event);
        }
        manager.transport.send(request.toText());
    }

    /** The login's session ended (logout, refused login, drop or kick-out): it is no longer connected. */
    public void handleLogout() {
        // The dropped connection's worker stops, as NetworkManager.finalize would stop it.
        if (connection != null) {
            connection.setWorkerEnabled(false);
        }
        connection = null;
        settings.loginStatus = SessionStatus.End;
        settings.passwordValid = true;
    }

    // ---- which activity is in front (every activity's lifecycle; RootTCViewCtrl also calls these) ----

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }
}
