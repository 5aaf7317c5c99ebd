package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui4.AccountStore;
import base.BaseFragment;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.trade.evnotra.EvnoTraDetailsDataView;
import model.PlanInfo;
import server.TradeServerStandIn;
import settings.SettingsProvider;
import types.ScreenId;
import ui.resources.ViewIds;
import views.NavigationListener;

/** Rights subscription, statements and e-services, after a login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RightsAndStatementsTest {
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

    /** The rows of a table, each the texts of its cells. */
    static List<List<String>> rows(TableBaseView table) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(0);
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(texts((ViewGroup) rows.getChildAt(i)));
        }
        return out;
    }

    static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            out.add(v instanceof TextView && !(v instanceof android.widget.Button) ? ((TextView) v).getText().toString() : "[]");
        }
        return out;
    }

    static View cell(TableBaseView table, int row, int column) {
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(0);
        return row < 0 ? ((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).getChildAt(column)
                : ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
    }

    static BaseFragment top(RootTCViewCtrl root) {
        return (BaseFragment) root.fragmentBackStack.get(root.fragmentBackStack.size() - 1);
    }

    @Test
    public void rightsSubscriptionListsSortsAndOpensDetailsAndTheStocksQuote() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        AccountServicesTest.open(root, ScreenId.EvnoTra);
        TableBaseView table = root.findViewById(ViewIds.view_TableContent);
        DataLayerTest.waitFor(() -> rows(table).size() == 3);
        assertEquals("Rights Subscription", RootTest.text(root, ViewIds.tv_Title));
        assertEquals("[, Ent. ID, , Stock, Sub. rate, Exercisable qty]", texts((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0)).toString());
        assertEquals("[[], E2403, [], ACB, 2:1, 1,000]", rows(table).get(0).toString());
        // Sorted by stock: ascending, then descending.
        cell(table, -1, 3).performClick();
        RootTest.idle();
        assertEquals("[ACB, FPT, VNM]", column(table, 3).toString());
        cell(table, -1, 3).performClick();
        RootTest.idle();
        assertEquals("[VNM, FPT, ACB]", column(table, 3).toString());
        assertEquals("Stock \u25bc", ((TextView) cell(table, -1, 3)).getText().toString());

        // A row's details open in a popup.
        cell(table, 0, 0).performClick();
        RootTest.idle();
        EvnoTraDetailsDataView details = ShadowDialog.getLatestDialog().findViewById(ViewIds.pairView_EvnoTraItem);
        assertEquals("[Rights issue VNM 2024, 5:1, 10000, 400]", List.of(value(details, 3), value(details, 6), value(details, 7), value(details, 8)).toString());
        ShadowDialog.getLatestDialog().dismiss();
        RootTest.idle();

        // A tap on the row opens its stock's quote.
        List<PlanInfo> plans = new ArrayList<>();
        BaseFragment screen = top(root);
        NavigationListener real = root;
        screen.listener = (NavigationListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {NavigationListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onNavigate")) plans.add((PlanInfo) args[1]);
                    return method.invoke(real, args);
                });
        ((View) cell(table, 0, 1).getParent()).performClick();
        RootTest.idle();
        assertEquals("VNM", plans.get(0).code);
        assertEquals(ScreenId.Quote, top(root).screenId);
    }

    static List<String> column(TableBaseView table, int column) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows(table)) out.add(row.get(column));
        return out;
    }

    static String value(EvnoTraDetailsDataView view, int index) {
        return ((TextView) view.rowViews.get(index + 1)).getText().toString();
    }
}
