// Stand-in for androidx.webkit's WebViewAssetLoader (minified): the path rules it serves.
package loader;

import java.util.ArrayList;

public final class LoaderConfig {
    public ArrayList<webassets.DomainPathRule> pathHandlers = new ArrayList<>();

    public LoaderConfig(int kind) {
    }
}
