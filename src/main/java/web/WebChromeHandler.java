package web;

import android.webkit.WebChromeClient;

/** The chrome client of the app's web screens (kind 1: the e-service screen). */
public final class WebChromeHandler extends WebChromeClient {
    public final Object owner;
    public final int kind;

    public WebChromeHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
