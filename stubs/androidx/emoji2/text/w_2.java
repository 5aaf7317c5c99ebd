// Stand-in for the minified androidx.emoji2 font request config: the context and the provider query.
package androidx.emoji2.text;

import android.content.Context;

import provider.ProviderQuery;

public class w_2 {
    public final Context context;
    public final ProviderQuery query;

    public w_2(Context context, ProviderQuery query) {
        this.context = context;
        this.query = query;
    }
}
