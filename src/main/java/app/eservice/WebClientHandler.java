/*
 * Follows the e-service WebView's page loads: onPageStarted makes the screen's viewHolder.f
 * visible and onPageFinished sets it to GONE, so it shows only while a page loads.
 */
package app.eservice;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import loader.LoaderConfig;

/** The e-service page's client: the progress bar shows while a page loads. */
public final class WebClientHandler extends WebViewClient {
    public final EServiceFragment owner;
    public final LoaderConfig loader;

    public WebClientHandler(EServiceFragment owner, LoaderConfig loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The null check skips the step when the holder has nothing set, both here and in
        // onPageFinished.
        if (owner.viewHolder.f != null) {
            ((View) owner.viewHolder.f).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (owner.viewHolder.f != null) {
            ((View) owner.viewHolder.f).setVisibility(View.GONE);
        }
    }
}
