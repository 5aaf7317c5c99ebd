// Stand-in for the WebView support library's boundary interface of a WebView provider: the two
// web message listener calls that the e-service screen makes.
package org.chromium.support_lib_boundary;

public interface WebViewProviderBoundaryInterface {
    void addWebMessageListener(String name, String[] origins, Object listener);

    void removeWebMessageListener(String name);
}
