// Stand-in for the minified androidx FragmentManager: it holds the fragments of one host by
// container id, runs their lifecycle when a transaction (a_2) adds or removes them, and finds
// them again with B(id); the activity's destroy destroys them all (destroyAll).
package androidx.fragment.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class o0_2 extends n0_2 {
    final Context context;
    private final Supplier<View> root;
    private final Map<Integer, v_2> fragments = new LinkedHashMap<>();

    /** A manager whose containers are looked up in the view that root gives. */
    public o0_2(Context context, Supplier<View> root) {
        this.context = context;
        this.root = root;
    }

    /** The fragment shown in the container with this id, or null. */
    public v_2 B(int containerId) {
        return fragments.get(containerId);
    }

    void remove(v_2 fragment, int exitAnim) {
        for (Map.Entry<Integer, v_2> e : fragments.entrySet()) {
            if (e.getValue() == fragment) {
                fragments.remove(e.getKey());
                break;
            }
        }
        fragment.resumed = false;
        fragment.s1();
        fragment.w1();
        View view = fragment.J;
        if (view != null && view.getParent() instanceof ViewGroup) {
            // No exit animation, and a running enter animation ends, or the parent keeps drawing
            // the removed view until it ends.
            view.clearAnimation();
            ((ViewGroup) view.getParent()).removeView(view);
        }
        fragment.p1();
        fragment.J = null;
        fragment.o1();
        fragment.q1();
        fragment.manager = null;
    }

    /** The host's end: every fragment, and each one's children first, is paused, stopped and destroyed. */
    public void destroyAll() {
        for (v_2 fragment : new java.util.ArrayList<>(fragments.values())) {
            if (fragment.childManager != null) {
                fragment.childManager.destroyAll();
            }
            remove(fragment, 0);
        }
    }

    void add(int containerId, v_2 fragment, int enterAnim) {
        v_2 old = fragments.get(containerId);
        if (old != null && old != fragment) {
            remove(old, 0);
        }
        fragments.put(containerId, fragment);
        fragment.manager = this;
        fragment.l1(context);
        fragment.m1(null);
        ViewGroup container = root.get() == null ? null : (ViewGroup) root.get().findViewById(containerId);
        View view = fragment.n1(LayoutInflater.from(context), container, null);
        fragment.J = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
                if (enterAnim != 0) {
                    view.startAnimation(AnimationUtils.loadAnimation(context, enterAnim));
                }
            }
            fragment.x1(view, null);
        }
        fragment.v1();
        fragment.t1();
        fragment.resumed = true;
    }
}
