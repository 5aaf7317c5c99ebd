package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.Payee;
import app.trade.panel.PortfolioPanel;
import app.transfer.StockTransferFragment;
import app.ui4.AccountStore;
import data.ClientDataStore;
import server.TradeServerStandIn;
import settings.SettingsProvider;

/** The stock transfer, opened by a holding's Transfer button in the portfolio. */
@RunWith(RobolectricTestRunner.class)
public class StockTransferTest {
    private static final SettingsProvider settings = SettingsProvider.getInstance();

    @BeforeClass
    public static void startServers() throws Exception {
        TradeServerStandIn.start();
    }

    @After
    public void reset() {
        AccountStore.logout();
        RootTest.idle();
        settings.equityStatus = null;
        settings.loginError = null;
        settings.tradeConnStatus = null;
    }

    /** The portfolio's holding row of the stock. */
    static PortfolioPanel holdingRow(PositionView positions, String code) throws Exception {
        DataLayerTest.waitFor(() -> positions.holdingTable.getChildCount() > 0);
        for (PortfolioPanel row : positions.holdings.panels) {
            if (code.equals(((Payee) row.rowData).code)) {
                return row;
            }
        }
        throw new AssertionError("no holding " + code);
    }

    static long held(String client, String code) {
        synchronized (ClientDataStore.getInstance().payees) {
            for (Payee p : ClientDataStore.getInstance().payees) {
                if (client.equals(p.clientId) && code.equals(p.code)) {
                    return p.availableQty;
                }
            }
        }
        return -1;
    }

    @Test
    public void aHoldingsTransferMovesSharesToTheOtherAccount() throws Exception {
        RootTCViewCtrl root = PortfolioTest.loggedIn();
        PositionView positions = (PositionView) PortfolioTest.openFromMenu(root).views.positionView;
        holdingRow(positions, "00005").views.transferButton.performClick();
        RootTest.idle();
        StockTransferFragment t = (StockTransferFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
        DataLayerTest.waitFor(() -> t.views.confirmButton.isEnabled());
        assertEquals("C10001", PortfolioTest.text(t.views.senderValue));
        assertEquals("C10011", PortfolioTest.text(t.views.payeeValue));
        assertEquals("SEHK / CCASS", PortfolioTest.text(t.views.typeValue));
        assertEquals("2,000", PortfolioTest.text(t.views.maxQtyValue));
        // The quantity comes from the number pad that a tap on its field opens.
        t.views.qtyField.performClick();
        RootTest.idle();
        assertTrue(t.popup.isShowing());
        t.qtyPad.findViewById(NumPadView.keyIds[4]).performClick();
        t.qtyPad.binding.btnDoubleZero.performClick();
        RootTest.idle();
        assertEquals("500", PortfolioTest.text(t.views.qtyField));
        t.views.confirmButton.performClick();
        DataLayerTest.waitFor(() -> held("C10011", "00005") == 900);
        assertEquals(1500, held("C10001", "00005"));
        DataLayerTest.waitFor(() -> "1,500".equals(PortfolioTest.text(t.views.maxQtyValue)));
        assertEquals("", PortfolioTest.text(t.views.qtyField));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The stock transfer has been submitted.", org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aQuantityOverTheMaximumIsNotSent() throws Exception {
        RootTCViewCtrl root = PortfolioTest.loggedIn();
        PositionView positions = (PositionView) PortfolioTest.openFromMenu(root).views.positionView;
        holdingRow(positions, "00700").views.transferButton.performClick();
        RootTest.idle();
        StockTransferFragment t = (StockTransferFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
        DataLayerTest.waitFor(() -> "300".equals(PortfolioTest.text(t.views.maxQtyValue)));
        t.applyQtyText("400");
        t.views.confirmButton.performClick();
        RootTest.idle();
        assertFalse(t.loading);
        assertEquals(300, held("C10001", "00700"));
    }
}
