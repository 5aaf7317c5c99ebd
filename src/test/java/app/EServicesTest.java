package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import types.QuoteAction;
import ui.resources.ViewIds;

/** The e-service pages, opened from the menu after a login; the stand-in serves their pages. */
@RunWith(RobolectricTestRunner.class)
public class EServicesTest {
    @After
    public void logOut() {
        RootTest.logOut();
    }

    /** Opens the action as its menu item does; the address the page's WebView loads. */
    private static String open(RootTCViewCtrl root, QuoteAction action) throws Exception {
        root.onMenuItemSelected(action);
        RootTest.idle();
        WebView web = root.findViewById(ViewIds.webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(ViewIds.lbl_Service).getVisibility());
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>"));
        }
        return url;
    }

    @Test
    public void eachEServicePageLoadsTheServersPage() throws Exception {
        RootTCViewCtrl root = AccountServicesTest.loggedIn();
        assertEquals("http://127.0.0.1:29104/openaccount?theme=2&language=en", open(root, QuoteAction.Slot42));
        String eipo = open(root, QuoteAction.Slot43);
        String eservice = open(root, QuoteAction.Slot44);
        String fini = open(root, QuoteAction.Slot45);
        assertTrue(eservice, eservice.startsWith("http://127.0.0.1:29104/eservice?ct="));
        // The page and its parameters go encrypted: the IPO page differs, FINI without its host shows the dashboard.
        assertTrue(!eipo.equals(eservice) && eipo.startsWith("http://127.0.0.1:29104/eservice?ct="));
        assertEquals(eservice, fini);
    }

    @Test
    public void withNoAddressThePageShowsItsNotice() {
        // Before a login the app has read no server config and knows no session: no address.
        RootTCViewCtrl root = RootTest.start();
        root.onMenuItemSelected(QuoteAction.Slot42);
        RootTest.idle();
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.lbl_Service).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(ViewIds.webView).getVisibility());
        assertEquals("This service is not available.", RootTest.text(root, ViewIds.lbl_Service));
    }
}
