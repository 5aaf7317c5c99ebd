/*
 * Robolectric tests of the account screens. They run against TradeServerStandIn after a login
 * through the equity login panel. The helpers loggedIn, open and profileItem drive the root
 * controller the way the menu and navigation do, and they idle the main looper after each step so
 * that posted UI work has run before any assertion. The tests cover the client info screen, the
 * password change and logout flow, reuse of the account dialog, and the login id remembered across
 * an app restart.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.EditText;
import android.widget.TextView;

import app.ui2.AccountDialogView;
import app.ui2.AccountMenu;
import base.BaseFragment;
import types.AccountType;

import app.ui4.AccountStore;
import app.ui4.DialogHelper;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import core.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import data.ClientDataStore;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.QuoteAction;
import types.ScreenId;
import types.SessionStatus;
import ui.resources.ViewIds;

/** The account service screens, after a login through the login panel, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountServicesTest {
    /**
     * loggedIn calls start again, so every test that uses it runs with start called twice.
     */
    @Before
    public void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    /**
     * Ends any session after each test, so the next test starts logged out.
     */
    @After
    public void logOut() {
        RootTest.logOut();
    }

    /** Starts the stand-in and the app, logs in with demo/demo123 through the equity login panel and closes it. */
    static RootTCViewCtrl loggedIn() throws Exception {
        TradeServerStandIn.start();
        return loggedIn(RootTest.start(), "demo", "demo123");
    }

    static RootTCViewCtrl loggedIn(RootTCViewCtrl root, String loginId, String password) throws Exception {
        RootTest.tapMenu(root, "Equity Trade");
        RootTest.login(root, loginId, password);
        // The login completes asynchronously. This waits until the equity session reports
        // Connected.
        DataLayerTest.waitFor(() -> SettingsProvider.getInstance().equityStatus == SessionStatus.Connected);
        // Cancel closes the login panel so the root's own screens and menu can be reached.
        root.findViewById(ViewIds.btnCancel).performClick();
        RootTest.idle();
        return root;
    }

    /** Opens a screen through the root's navigation (no menu item names these screens). */
    static void open(RootTCViewCtrl root, ScreenId screen) {
        root.onNavigate(QuoteAction.Slot2, new model.PlanInfo(screen));
        RootTest.idle();
    }

    /** Opens the user profile from the menu (QuoteAction 41) and taps its item; the account dialog it opened, if any. */
    static AccountDialogView profileItem(RootTCViewCtrl root, int item) {
        root.onMenuItemSelected(QuoteAction.Slot41);
        RootTest.idle();
        root.findViewById(item).performClick();
        RootTest.idle();
        // The dialog opened by the item is held in DialogHelper.loadingDialog. The result is null
        // when no dialog exists or its content is not an account dialog, and callers that open a
        // screen ignore it.
        Object shown = app.ui4.DialogHelper.loadingDialog == null ? null : app.ui4.DialogHelper.loadingDialog.contentView;
        return shown instanceof AccountDialogView ? (AccountDialogView) shown : null;
    }

    @Test
    public void clientInfoShowsTheServersClientAndItsAuthorisedPerson() throws Exception {
        RootTCViewCtrl root = loggedIn();
        profileItem(root, ViewIds.row_UserInfo);
        // The authorised person's name arrives from the server after the screen opens. The other
        // fields are asserted directly once it has appeared.
        DataLayerTest.waitFor(() -> "Alex Chan".equals(RootTest.text(root, ViewIds.lblValAPI_Name)));
        assertEquals("Demo Client", RootTest.text(root, ViewIds.lblValCTI_Name));
        assertEquals("A1234567", RootTest.text(root, ViewIds.lblValCTI_PassportID));
        // The trailing space is part of the expected text.
        assertEquals("Flat 8, 12 Harbour Road Wan Chai ", RootTest.text(root, ViewIds.lblValCI_Address1));
        assertEquals("Withdraw", RootTest.text(root, ViewIds.lblValAPI_Atype));
        assertEquals("Client Info", RootTest.text(root, ViewIds.lblCap_clientinfo));
        // Query asks again.
        ClientDataStore.getInstance().getCustomerInfo("P80001").names.put(lang.Language.English, "changed");
        root.findViewById(ViewIds.btn_Query).performClick();
        DataLayerTest.waitFor(() -> "Demo Client".equals(RootTest.text(root, ViewIds.lblValCTI_Name)));
    }

    private static void type(RootTCViewCtrl root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void theAccountDialogChangesThePasswordAndLogsOut() throws Exception {
        RootTCViewCtrl root = loggedIn(RootTest.start(), "pwuser", "pw12345");
        AccountDialogView dialog = profileItem(root, ViewIds.row_Logout);
        assertEquals("Securities Account", ((TextView) dialog.findViewById(ViewIds.lblTitle)).getText().toString());
        assertEquals("C10003", ((TextView) dialog.findViewById(ViewIds.lblSub)).getText().toString());
        dialog.findViewById(ViewIds.btnChgPwd).performClick();
        RootTest.idle();
        // The last fragment on the back stack is the screen being shown.
        assertEquals(ScreenId.ChangePassword, ((BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1)).screenId);
        type(root, ViewIds.txtOldPwd, "pw12345");
        type(root, ViewIds.txtNewPwd, "new777");
        type(root, ViewIds.txtConfirmPwd, "new778");
        root.findViewById(ViewIds.btnConfirm).performClick();
        // No waitFor here: the mismatch of the new and confirm fields is checked on the device
        // before any request is sent.
        assertEquals("The new passwords do not match.", RootTest.text(root, ViewIds.lblError));
        // Now the confirm field matches but the current password is wrong. The server refuses it,
        // so the error is awaited.
        type(root, ViewIds.txtOldPwd, "pw12346");
        type(root, ViewIds.txtConfirmPwd, "new777");
        root.findViewById(ViewIds.btnConfirm).performClick();
        DataLayerTest.waitFor(() -> "Incorrect current password.".equals(RootTest.text(root, ViewIds.lblError)));
        // Only the current password is corrected; the new and confirm fields keep the values
        // already typed.
        type(root, ViewIds.txtOldPwd, "pw12345");
        root.findViewById(ViewIds.btnConfirm).performClick();
        // The screen closes once the server took the new password, and says so.
        DataLayerTest.waitFor(() -> ((BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1)).screenId == ScreenId.UserProfile);
        assertEquals("The password was changed.", org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        profileItem(root, ViewIds.row_Logout).findViewById(ViewIds.btnLogout).performClick();
        RootTest.idle();
        // Logging out from the account dialog ends the equity session and returns navigation to
        // Main.
        assertEquals(SessionStatus.End, SettingsProvider.getInstance().equityStatus);
        assertEquals(QuoteAction.Main, root.currentNavigation());
        // Logging in again with the new password shows that the server stored it, and the client
        // id matches the dialog's subtitle.
        loggedIn(root, "pwuser", "new777");
        assertEquals("C10003", SettingsProvider.getInstance().clientId);
    }

    @Test
    public void theAccountDialogIsReusedOnItsScreenAndMovesToTheNextLoginsScreen() throws Exception {
        RootTCViewCtrl first = loggedIn();
        // Cancel closes the account dialog without logging out.
        profileItem(first, ViewIds.row_Logout).findViewById(ViewIds.btnCancel).performClick();
        RootTest.idle();
        android.app.Dialog dialog = DialogHelper.loadingDialog;
        profileItem(first, ViewIds.row_Logout);
        // Opening the dialog again on the same root reuses the same dialog object.
        assertSame(dialog, DialogHelper.loadingDialog);
        RootTest.logOut();
        RootTCViewCtrl second = loggedIn();
        profileItem(second, ViewIds.row_Logout);
        // After a logout, a new root gets a dialog whose context wraps that root, so the dialog is
        // not carried over from the first root.
        assertSame(second, ((android.content.ContextWrapper) DialogHelper.loadingDialog.getContext()).getBaseContext());
    }

    @Test
    public void theLoginIdIsRememberedAtTheNextStart() throws Exception {
        loggedIn();
        AccountStore.logout();
        // Clearing the in-memory id means the prefilled value can only come from the stored
        // preferences.
        ClientDataStore.getInstance().savedLoginId = null;
        // The next start reads the preferences back.
        AppContext.instance.onCreate();
        RootTCViewCtrl root = RootTest.start();
        RootTest.tapMenu(root, "Equity Trade");
        // The login panel of the restarted app is prefilled with the id of the last login.
        assertEquals("demo", ((EditText) root.findViewById(ViewIds.txtLoginId)).getText().toString());
    }
}
