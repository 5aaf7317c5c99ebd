// Stand-in for androidx.webkit's WebViewGlueCommunicator (minified): its factory wraps a WebView
// in the provider's boundary interface.
package webfeature;

import android.webkit.WebView;

public final class MarketLocation {
    public static final MarketLocation FACTORY = new MarketLocation();

    public Object createWebView(WebView webView) {
        throw new UnsupportedOperationException("No WebView provider");
    }
}
