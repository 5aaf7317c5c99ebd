package app;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.ui4.AccountStore;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import core.AppContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.ClientDataStore;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.MarketType;
import types.ScreenId;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The account service screens, after a login through the login panel, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void logOut() {
        AccountStore.logout();
        RootTest.idle();
        SettingsProvider.getInstance().equityStatus = null;
    }

    /** Starts the app, logs in with demo/demo123 through the equity login panel and closes it. */
    static RootTCViewCtrl loggedIn() throws Exception {
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, "demo", "demo123");
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().equityStatus == SessionStatus.Connected);
        root.findViewById(ViewIds.btnCancel).performClick();
        RootTest.idle();
        return root;
    }

    /** Opens a screen of the fragment factory as its menu item does. */
    static void open(RootTCViewCtrl root, ScreenId screen) {
        root.showFragment(((AppContext) AppContext.instance).fragmentFactory.create(screen, MarketType.None, true), true, false);
        RootTest.idle();
    }

    @Test
    public void clientInfoShowsTheServersClientAndItsAuthorisedPerson() throws Exception {
        RootTCViewCtrl root = loggedIn();
        open(root, ScreenId.ClientInfo);
        DataLayerTest.waitFor(() -> "Alex Chan".equals(RootTest.text(root, ViewIds.lblValAPI_Name)));
        assertEquals("Demo Client", RootTest.text(root, ViewIds.lblValCTI_Name));
        assertEquals("A1234567", RootTest.text(root, ViewIds.lblValCTI_PassportID));
        assertEquals("Flat 8, 12 Harbour Road Wan Chai ", RootTest.text(root, ViewIds.lblValCI_Address1));
        assertEquals("Withdraw", RootTest.text(root, ViewIds.lblValAPI_Atype));
        assertEquals("Client Info", RootTest.text(root, ViewIds.lblCap_clientinfo));
        // Query asks again.
        ClientDataStore.getInstance().getCustomerInfo("P80001").names.put(lang.Language.English, "changed");
        root.findViewById(ViewIds.btn_Query).performClick();
        DataLayerTest.waitFor(() -> "Demo Client".equals(RootTest.text(root, ViewIds.lblValCTI_Name)));
    }

    @Test
    public void theLoginIdIsRememberedAtTheNextStart() throws Exception {
        loggedIn();
        AccountStore.logout();
        ClientDataStore.getInstance().savedLoginId = null;
        // The next start reads the preferences back.
        AppContext.instance.onCreate();
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        assertEquals("demo", ((EditText) root.findViewById(ViewIds.txtLoginId)).getText().toString());
    }
}
