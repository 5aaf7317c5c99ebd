/*
 * Robolectric tests of the data layer under the app's start, talking to TradeServerStandIn over
 * loopback. Network replies arrive on background threads while UI callbacks are posted to the main
 * looper. waitFor therefore polls a condition, sleeping and idling the looper between checks. The
 * tests cover equity login success and refusal, pushed holdings, orders and quotes, the
 * one-time-password screen, a request/reply round trip through the message codec, reopening a
 * packet stream while its old reader thread is still running, and session ends by takeover and
 * logout. Session state is read from the shared SettingsProvider singleton.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import account.AccountInfo;
import app.format.RequestBuilder;
import app.model.QuoteData2;
import app.otp.OtpFragment;
import app.otp.PayeePanel;
import app.trading.StockRegistry;
import app.ui4.AccountStore;
import connection.StreamReader;
import core.AppContext;
import data.ClientDataStore;
import data.DataSource;
import g2.BrokerListener;
import protocol.ActionKind;
import protocol.FieldKey;
import protocol.RecordType;
import protocol.ResponseMessage;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import stream.PacketReader;
import types.AccountType;
import types.OrderSide;
import types.QuoteField;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The data layer under the app's start, against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The settings singleton is shared with the app and is where session status, login errors and
     * the client id appear.
     */
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @Before
    public void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void logOut() {
        RootTest.logOut();
    }

    private static SplashBaseActivity startApp() {
        // Building the splash activity runs the app's start. Idling the main looper then runs the
        // startup work it posted.
        SplashBaseActivity activity = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main thread until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of 50 ms sleep bound the wait at about 20 s of sleeping, plus the time spent
        // idling. Each round idles the main looper so callbacks posted from network threads run.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so a condition that turns true during the last round
        // still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void loginToTheEquityMarketConnects() throws Exception {
        startApp();
        List<QuoteField> heard = new ArrayList<>();
        // Records every field this listener is told about. It is registered only for
        // TradeReqStatus.
        BrokerListener statusBar = new BrokerListener() {
            @Override
            public void onSettingChanged(DataSource source, QuoteField field) {
                heard.add(field);
            }
        };
        settings.addListener(statusBar, QuoteField.TradeReqStatus);
        AccountStore.login(AccountType.Equity, "demo", "demo123");
        waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        // Removed before the asserts so it does not stay registered on the singleton for later
        // tests.
        settings.removeListener(statusBar);
        assertTrue(heard.contains(QuoteField.TradeReqStatus));
        assertEquals(SessionStatus.Connected, settings.tradeConnStatus);
        assertNull(settings.loginError);
        assertEquals("C10001", settings.clientId);
        // The holdings pushed after the login reach the account.
        waitFor(() -> ClientDataStore.getInstance().getAccountInfo(AccountType.Equity, "C10001", false) != null);
        AccountInfo account = ClientDataStore.getInstance().getAccountInfo(AccountType.Equity, "C10001", false);
        waitFor(() -> account.getCash("HKD", false) != null);
        // Balances are doubles, compared within 0.001.
        assertEquals(238500.0, account.getCash("HKD", false).availableBalance, 0.001);
        // So does the client's order, a buy.
        waitFor(() -> ClientDataStore.getInstance().findOrder("A0001", false, false, false) != null);
        assertEquals(OrderSide.Buy, ClientDataStore.getInstance().findOrder("A0001", false, false, false).side);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersText() throws Exception {
        startApp();
        AccountStore.login(AccountType.Equity, "demo", "not-the-password");
        // A refused login ends the session with End, and loginError holds the server's message
        // text.
        waitFor(() -> settings.equityStatus == SessionStatus.End);
        assertEquals("Incorrect login ID or password.", settings.loginError);
    }

    @Test
    public void aPriceUpdateReachesTheQuote() throws Exception {
        startApp();
        ((AppContext) AppContext.instance).connect();
        // Waits until the registry holds the stock with its name filled in, and only then reads
        // the record.
        waitFor(() -> StockRegistry.find("00700.HK", false) != null && "TENCENT".equals(StockRegistry.find("00700.HK", false).name));
        QuoteData2 quote = StockRegistry.find("00700.HK", false);
        // Waits for a pushed price of at least 368.2, then checks the close price of 365.0 from
        // the same record.
        waitFor(() -> quote.currentPrice >= 368.2);
        assertEquals(365.0, quote.closePrice, 0.001);
        assertNotNull(settings.infoConnStatus);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so that the work posted by the click has run before the caller's next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in to the equity market through its login panel on the root screen, as otpuser. */
    private Activity loginNeedingOtp() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, "otpuser", "otp123");
        // Waits for both the WaitOTP status and the OTP field on screen, because the screen is
        // shown after the status changes.
        waitFor(() -> settings.equityStatus == SessionStatus.WaitOTP && root.findViewById(ViewIds.lbl_one_time_pw) != null);
        return root;
    }

    @Test
    public void theOtpAccountLogsInThroughTheOtpScreen() throws Exception {
        Activity activity = loginNeedingOtp();
        assertEquals("One-time password", ((TextView) activity.findViewById(ViewIds.lbl_Title)).getText().toString());
        ((EditText) activity.findViewById(ViewIds.lbl_one_time_pw)).setText("246810");
        tap(activity, ViewIds.btn_Login);
        waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        // The field being gone shows that the OTP screen closed after the accepted code.
        assertNull(activity.findViewById(ViewIds.lbl_one_time_pw));
        assertEquals("C10002", settings.clientId);
    }

    @Test
    public void anEmptyCodeShowsTheHintAndCancelEndsTheLogin() throws Exception {
        Activity activity = loginNeedingOtp();
        // With an empty field the tap submits nothing: the hint shows, the field is highlighted,
        // and the status stays WaitOTP.
        tap(activity, ViewIds.btn_Login);
        CustEditText field = activity.findViewById(ViewIds.lbl_one_time_pw);
        assertEquals("Authentication code", field.getHint().toString());
        assertTrue(field.isHighlighted());
        assertEquals(SessionStatus.WaitOTP, settings.equityStatus);
        tap(activity, ViewIds.btn_Cancel);
        waitFor(() -> settings.equityStatus == SessionStatus.End);
        assertNull(activity.findViewById(ViewIds.lbl_one_time_pw));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheScreenStays() throws Exception {
        Activity activity = loginNeedingOtp();
        ((EditText) activity.findViewById(ViewIds.lbl_one_time_pw)).setText("111111");
        tap(activity, ViewIds.btn_Login);
        waitFor(() -> "Incorrect one-time password.".equals(settings.loginError));
        assertEquals(SessionStatus.WaitOTP, settings.equityStatus);
        CustEditText field = activity.findViewById(ViewIds.lbl_one_time_pw);
        // After the refusal the field is cleared and its hint turns red.
        waitFor(() -> field.getText().length() == 0);
        assertEquals(Color.RED, field.getCurrentHintTextColor());
    }

    @Test
    public void oneEnterPressSubmitsTheCodeOnce() throws Exception {
        Activity activity = loginNeedingOtp();
        CustEditText field = activity.findViewById(ViewIds.lbl_one_time_pw);
        field.setText("246810");
        List<String> submitted = new ArrayList<>();
        ((OtpFragment) field.listener).callback = new PayeePanel(submitted::add, () -> { });
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // An Enter press is a down event followed by an up event, and together they must produce
        // exactly one submission.
        assertEquals(List.of("246810"), submitted);
    }

    @Test
    public void aG2RequestAndItsReplyGoThroughTheCodecBothWays() throws Exception {
        ResponseMessage request = RequestBuilder.buildHandleOtpRequest("246810", 2);
        // The sequence "7" set here is read back as the numeric senderId 7 after decoding.
        request.sequence = "7";
        request.sender = "nobody";
        ResponseMessage read = ResponseMessage.decode(request.toBytes());
        assertEquals(ActionKind.HandleOTP, read.actionKind);
        assertEquals(7, read.senderId);
        assertEquals("246810", read.getRecord(RecordType.DEFAULT).getString(FieldKey.ONE_TIME_PASSWORD));
        assertEquals("O", read.getRecord(RecordType.DEFAULT).getString(FieldKey.OTP_TYPE));

        // The decoded request goes straight to the server's reply method, with no socket. The
        // reply echoes 7 as its requestId and carries the server's refusal of this code.
        ResponseMessage reply = ResponseMessage.decode(TradeServerStandIn.start().reply(read).toBytes());
        assertEquals(ActionKind.HandleOTP, reply.actionKind);
        assertEquals(7, reply.requestId);
        assertEquals(0, reply.status);
        assertEquals("OTP001", reply.errorCode);
        assertEquals("Incorrect one-time password.", reply.errorMessage);
    }

    @Test
    public void aStreamReopenedBeforeItsOldReaderEndsKeepsItsNewConnection() throws Exception {
        // Port 0 picks a free port; the backlog is 50 and the socket listens on loopback only.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        PacketReader reader = new PacketReader(9, true);
        CountDownLatch reopened = new CountDownLatch(1);
        // The old reader thread is held at its stream end until the stream is open again.
        reader.listener = new StreamReader.Listener() {
            @Override
            public void onEvent(int code, long threadId, String text) {
                try {
                    reopened.await(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onData(long threadId) {
            }
        };
        try {
            assertTrue(reader.open("127.0.0.1", server.getLocalPort()));
            reader.close();
            // Reopens while the old reader thread is still blocked in onEvent.
            assertTrue(reader.open("127.0.0.1", server.getLocalPort()));
            reopened.countDown();
            Thread.sleep(500);
            // The latch releases the old thread. Half a second later the new connection must still
            // be up, so the old thread finishing must not close it.
            assertTrue(reader.isConnected());
        } finally {
            // Closing in finally frees the socket and port even when an assert fails.
            reader.close();
            server.close();
        }
    }

    @Test
    public void aKickOutEndsTheSession() throws Exception {
        startApp();
        AccountStore.login(AccountType.Equity, "demo", "demo123");
        waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        // The same login from another device takes the session over.
        WebSocketClient other = new WebSocketClient(URI.create("ws://127.0.0.1:29102/g2ws")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The login is sent as soon as the connection opens.
                send("{\"COMMAND\":\"Login\",\"LOGIN_ID\":\"demo\",\"PASSWORD\":\"demo123\"}");
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        other.connectBlocking();
        waitFor(() -> settings.equityStatus == SessionStatus.End);
        other.closeBlocking();
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        startApp();
        AccountStore.login(AccountType.Equity, "demo", "demo123");
        waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        AccountStore.logout();
        // A single idle is enough here: after logout the status is End and the app's connection
        // has been cleared to null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SessionStatus.End, settings.equityStatus);
        assertNull(((AppContext) AppContext.instance).connection);
    }
}
