package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.AccountInfo;
import app.model.QuoteData2;
import app.trading.StockRegistry;
import app.ui4.AccountStore;
import core.AppContext;
import data.ClientDataStore;
import data.DataSource;
import g2.BrokerListener;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.AccountType;
import types.QuoteField;
import types.SessionStatus;

/** The data layer under the app's start, against the server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void logOut() {
        AccountStore.logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SplashBaseActivity startApp() {
        SplashBaseActivity activity = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main thread until the condition holds, for at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void loginToTheEquityMarketConnects() throws Exception {
        startApp();
        List<QuoteField> heard = new ArrayList<>();
        BrokerListener statusBar = new BrokerListener() {
            @Override
            public void onSettingChanged(DataSource source, QuoteField field) {
                heard.add(field);
            }
        };
        settings.addListener(statusBar, QuoteField.TradeReqStatus);
        AccountStore.login(AccountType.Equity, "demo", "demo123");
        waitFor(() -> settings.equityStatus == SessionStatus.Connected);
        settings.removeListener(statusBar);
        assertTrue(heard.contains(QuoteField.TradeReqStatus));
        assertEquals(SessionStatus.Connected, settings.tradeConnStatus);
        assertNull(settings.loginError);
        assertEquals("C10001", settings.clientId);
        // The holdings pushed after the login reach the account.
        waitFor(() -> ClientDataStore.getInstance().getAccountInfo(AccountType.Equity, "C10001", false) != null);
        AccountInfo account = ClientDataStore.getInstance().getAccountInfo(AccountType.Equity, "C10001", false);
        waitFor(() -> account.getCash("HKD", false) != null);
        assertEquals(238500.0, account.getCash("HKD", false).availableBalance, 0.001);
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersText() throws Exception {
        startApp();
        AccountStore.login(AccountType.Equity, "demo", "not-the-password");
        waitFor(() -> settings.equityStatus == SessionStatus.End);
        assertEquals("Incorrect login ID or password.", settings.loginError);
    }

    @Test
    public void aPriceUpdateReachesTheQuote() throws Exception {
        startApp();
        ((AppContext) AppContext.instance).connect();
        waitFor(() -> StockRegistry.find("00700.HK", false) != null && "TENCENT".equals(StockRegistry.find("00700.HK", false).name));
        QuoteData2 quote = StockRegistry.find("00700.HK", false);
        waitFor(() -> quote.currentPrice >= 368.2);
        assertEquals(365.0, quote.closePrice, 0.001);
        assertNotNull(settings.infoConnStatus);
    }
}
