// Stand-in for androidx.webkit's WebViewFeatureInternal: a WebView feature and whether the
// installed WebView supports it. The host here has no WebView provider, so none is.
package webfeature;

public enum WebFeatureSupport {
    WEB_MESSAGE_LISTENER;

    public boolean isSupported() {
        return false;
    }
}
