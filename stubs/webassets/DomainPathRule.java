// Stand-in for androidx.webkit's WebViewAssetLoader.PathMatcher: a domain and path prefix and the
// handler that serves it.
package webassets;

public final class DomainPathRule {
    public final String domain, path;
    public final boolean http;
    public final ServiceLocator handler;

    public DomainPathRule(String domain, String path, boolean http, ServiceLocator handler) {
        this.domain = domain;
        this.path = path;
        this.http = http;
        this.handler = handler;
    }
}
