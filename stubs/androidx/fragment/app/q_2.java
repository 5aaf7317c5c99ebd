// Stand-in for androidx.fragment's OnPreAttachedListener of registerForActivityResult (minified):
// a() registers the contract with the activity's result registry.
package androidx.fragment.app;

import java.util.concurrent.atomic.AtomicReference;

public final class q_2 {
    public final v_2 fragment;
    public final AtomicReference<Object> launcher;

    public q_2(v_2 fragment, Object registry, AtomicReference launcher, Object contract, Object callback) {
        this.fragment = fragment;
        this.launcher = launcher;
    }

    public void a() {
    }
}
