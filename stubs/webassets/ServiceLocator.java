// Stand-in for androidx.webkit's WebViewAssetLoader.PathHandler (minified): serves a path of the
// app's own web domain.
package webassets;

public interface ServiceLocator {
}
