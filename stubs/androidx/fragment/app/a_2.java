// Stand-in for the minified androidx fragment transaction (BackStackRecord): j sets the
// animations, i replaces a container's fragment, h removes one, c is kept for the call sites,
// and e commits.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final o0_2 manager;
    private final List<Runnable> ops = new ArrayList<>();
    private int enterAnim;
    private int exitAnim;

    public a_2(n0_2 manager) {
        this.manager = (o0_2) manager;
    }

    public a_2 j(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
        return this;
    }

    public a_2 i(int containerId, v_2 fragment) {
        int enter = enterAnim;
        int exit = exitAnim;
        ops.add(() -> {
            v_2 old = manager.B(containerId);
            if (old != null && old != fragment) {
                manager.remove(old, exit);
            }
            if (old != fragment) {
                manager.add(containerId, fragment, enter);
            }
        });
        return this;
    }

    public a_2 h(v_2 fragment) {
        int exit = exitAnim;
        ops.add(() -> manager.remove(fragment, exit));
        return this;
    }

    public a_2 c() {
        return this;
    }

    /** Runs the operations now, in the order they were given. */
    public int e(boolean allowStateLoss) {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return 0;
    }
}
