// Stand-in for androidx.fragment's ActivityResultLauncher of a fragment (minified): the launcher
// that registerForActivityResult gives back.
package result;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultLauncher {
    public final Object fragment, contract;
    public final AtomicReference<Object> launcher;

    public ResultLauncher(Object fragment, AtomicReference launcher, Object contract) {
        this.fragment = fragment;
        this.launcher = launcher;
        this.contract = contract;
    }
}
