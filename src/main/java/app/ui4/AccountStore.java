package app.ui4;

import android.app.Activity;

import androidx.fragment.app.a_2;
import androidx.fragment.app.o0_2;

import java.util.ArrayList;

import org.json.JSONObject;

import account.AccountInfo;
import account.BankAccount;
import account.ClientInfo;
import account.PendingTransaction;
import app.format.RequestBuilder;
import app.format.UiUtils;
import app.host.FragmentHost;
import app.otp.OtpFragment;
import app.otp.PayeePanel;
import core.AppContext;
import core.EventBus;
import event.AccountEvent;
import message.AccountMessage;
import protocol.ActionKind;
import data.ClientDataStore;
import net.dalsalio.NetworkManager;
import settings.SettingsProvider;
import types.AccountType;
import types.QuoteField;
import types.SessionStatus;
import util.StringUtils;

/**
 * The login accounts' store, one instance.
 */
public class AccountStore {
    public static AccountStore instance;
    /** The login setting that the next login uses. */
    public String loginSetting;

    /** Takes the login setting now in force for the next login. */
    public static void prepareLogin() {
        instance.loginSetting = ((AppContext) AppContext.instance).loginSetting;
    }

    // ---- the login over the G2WS connection, and the accounts it brings ----

    /** The version of the account data; the server's reset sets it to 0. */
    public int version;

    public static synchronized AccountStore getInstance() {
        if (instance == null) {
            instance = new AccountStore();
        }
        return instance;
    }

    /**
     * Logs in to the market: the G2WS connection sends the login as its prepared login. The
     * outcome shows in the market's SessionStatus in SettingsProvider: Connected; WaitOTP while
     * the one-time password screen asks for the code; End with loginError set when refused.
     */
    public static void login(AccountType market, String loginId, String password) {
        SettingsProvider settings = SettingsProvider.getInstance();
        ClientDataStore store = ClientDataStore.getInstance();
        store.loginId = loginId;
        store.password = password;
        settings.loginName = loginId;
        settings.loginError = null;
        settings.loginMarket = market;
        settings.setLoginStatus(SessionStatus.Send);
        JSONObject prepared = new JSONObject();
        StringUtils.put(prepared, "COMMAND", "Login");
        StringUtils.put(prepared, "LOGIN_ID", loginId);
        StringUtils.put(prepared, "PASSWORD", password);
        StringUtils.put(prepared, "CHANNEL", store.getChannel());
        StringUtils.put(prepared, "LANG", "en");
        ((AppContext) AppContext.instance).login(loginId, prepared.toString());
    }

    /**
     * How a G2WS login or session ended (AppContext.delegate). A refused login (25), a drop (41)
     * or a kick-out (17) leaves the market not connected (End), with the server's error text.
     */
    public static void onLoginStatus(int status, String errorMessage, String errorCode) {
        if (status == 25 || status == 41 || status == 17) {
            SettingsProvider settings = SettingsProvider.getInstance();
            settings.loginError = errorMessage;
            settings.setLoginStatus(SessionStatus.End);
        }
    }

    /** Logs out: the G2WS connection sends Logout and closes; the market is no longer connected. */
    public static void logout() {
        AppContext app = (AppContext) AppContext.instance;
        NetworkManager connection = app.connection;
        if (connection != null) {
            connection.disconnect();
            connection.setWorkerEnabled(false);
        }
        app.handleLogout();
        getInstance().clear();
        closeOtp();
        SettingsProvider settings = SettingsProvider.getInstance();
        settings.loginError = null;
        settings.setLoginStatus(SessionStatus.End);
    }

    /** The one-time password screen shown over the current activity, while one is. */
    private static OtpFragment otpScreen;
    private static o0_2 otpHost;
    /** The event bus that tells AccountStore of HandleOTP replies. */
    private static EventBus otpBus;

    /**
     * The server asks for a one-time password for the login: the OTP screen opens over the current
     * screen. Its code goes to the server (HandleOTP on the G2 trade connection); once accepted,
     * the login is sent again and completes.
     */
    public static void requestOtp(String loginName) {
        UiUtils.runOnMain(() -> {
            Activity activity = AppContext.currentActivity;
            if (activity == null || otpScreen != null) {
                return;
            }
            OtpFragment screen = new OtpFragment();
            screen.callback = new PayeePanel(AccountStore::sendOtp, AccountStore::cancelOtp);
            otpHost = new FragmentHost(activity).fragmentManager();
            otpScreen = screen;
            new a_2(otpHost).i(android.R.id.content, screen).e(false);
        });
    }

    private static void sendOtp(String code) {
        AppContext app = (AppContext) AppContext.instance;
        if (otpBus != app.eventBus) {
            otpBus = app.eventBus;
            otpBus.register(AccountStore::onOtpReply);
        }
        app.sendRequest(RequestBuilder.buildHandleOtpRequest(code, 2), new AccountEvent(ClientDataStore.getInstance().loginId));
    }

    /** The server's answer to the code: accepted, the login goes again; refused, the screen stays with
     * its code cleared and its hint marked. */
    private static void onOtpReply(Object event) {
        if (!(event instanceof AccountMessage) || ((AccountMessage) event).actionKind != ActionKind.HandleOTP) {
            return;
        }
        AccountMessage reply = (AccountMessage) event;
        UiUtils.runOnMain(() -> {
            SettingsProvider settings = SettingsProvider.getInstance();
            if (reply.success) {
                closeOtp();
                ClientDataStore store = ClientDataStore.getInstance();
                login(settings.loginMarket, store.loginId, store.password);
            } else if (otpScreen != null) {
                settings.loginError = reply.errorMessage;
                otpScreen.resetOtp();
                otpScreen.updateHint(true);
            }
        });
    }

    private static void cancelOtp() {
        closeOtp();
        SettingsProvider settings = SettingsProvider.getInstance();
        settings.loginError = null;
        settings.setLoginStatus(SessionStatus.End);
    }

    private static void closeOtp() {
        OtpFragment screen = otpScreen;
        if (screen != null) {
            otpScreen = null;
            ((PayeePanel) screen.callback).close();
            new a_2(otpHost).h(screen).e(false);
        }
    }

    /** The store of a new login (FSEC first seen): earlier accounts are dropped. */
    public static void refresh(String storeKey) {
        getInstance().clear();
    }

    public ClientInfo getClient(String clientId, boolean create) {
        return ClientDataStore.getInstance().getClientInfo(clientId, create);
    }

    public AccountInfo getAccount(AccountType type, String accountNo, boolean create) {
        return ClientDataStore.getInstance().getAccountInfo(type, accountNo, create);
    }

    public void setBankAccounts(ArrayList<BankAccount> accounts) {
        ClientDataStore store = ClientDataStore.getInstance();
        synchronized (store.bankAccounts) {
            store.bankAccounts.clear();
            store.bankAccounts.addAll(accounts);
        }
        store.notifyChanged(QuoteField.BankAccounts);
    }

    public void setPendingTransactions(String accountNo, ArrayList<PendingTransaction> list) {
        ClientDataStore.getInstance().setPendingTransactions(accountNo, list);
    }

    /** Drops the clients, accounts, orders and holdings. */
    public void clear() {
        ClientDataStore store = ClientDataStore.getInstance();
        store.clients.clear();
        store.accounts.clear();
        synchronized (store.orders) {
            store.orders.clear();
        }
        synchronized (store.payees) {
            store.payees.clear();
        }
    }
}
