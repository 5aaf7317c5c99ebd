// Stand-in for androidx.webkit's WebViewAssetLoader.AssetsPathHandler (kind 0) and
// ResourcesPathHandler (kind 1): serves the app's assets or resources under a path.
package webassets;

import android.content.Context;

public final class AssetPathHandler implements ServiceLocator {
    public final Context context;
    public final int kind;

    public AssetPathHandler(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}
