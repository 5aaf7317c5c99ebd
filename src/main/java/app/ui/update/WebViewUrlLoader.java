/*
 * Loads url into the web view of the ChartFragment held as holder.owner, skipping the load when
 * that web view is null.
 */
package app.ui.update;

import com.taltelin.mobilecore.customctrl.CustWebView;

import support.Holder;

public final class WebViewUrlLoader implements Runnable {
    public final Holder holder;
    public final String url;

    public WebViewUrlLoader(Holder helper, String url) {
        this.holder = helper;
        this.url = url;
    }

    @Override
    public final void run() {
        // The cast requires holder.owner to be a ChartFragment; any other owner throws
        // ClassCastException.
        ChartFragment fragment_ = (ChartFragment) holder.owner;
        CustWebView cw_ = (CustWebView) fragment_.views.webView;
        if (cw_ != null)
            cw_.loadUrl(url);
    }
}
