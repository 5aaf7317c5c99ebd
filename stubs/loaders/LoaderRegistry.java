// Stand-in for androidx's LoaderManager implementation: an owner and its view-model store.
package loaders;

import androidx.lifecycle.s_2;

public class LoaderRegistry {
    public final s_2 owner;
    public final Object store;

    public LoaderRegistry(s_2 owner, Object store) {
        this.owner = owner;
        this.store = store;
    }
}
