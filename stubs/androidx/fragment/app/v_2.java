// Stand-in for the minified androidx Fragment that the app's fragments extend. It keeps the
// minified lifecycle names the app overrides (l1 onAttach, m1 onCreate, n1 onCreateView,
// x1 onViewCreated, v1 onStart, t1 onResume, s1 onPause, w1 onStop, p1 onDestroyView,
// o1 onDestroy, q1 onDetach); its manager o0_2 drives them. Each minified method also calls the
// real name, which the fragments that override real names (OtpFragment) use.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class v_2 {
    /** The fragment's view, set once n1 returns. */
    public View J;
    /** Set by every lifecycle method of this class, as the super call check. */
    public boolean H;
    o0_2 manager;
    o0_2 childManager;
    boolean resumed;

    public void l1(Context context) { H = true; onAttach(context); }

    public void m1(Bundle savedInstanceState) { H = true; onCreate(savedInstanceState); }

    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) { return onCreateView(inflater, parent, savedInstanceState); }

    public void x1(View view, Bundle savedInstanceState) { H = true; onViewCreated(view, savedInstanceState); }

    public void v1() { H = true; onStart(); }

    public void t1() { H = true; onResume(); }

    public void s1() { H = true; onPause(); }

    public void w1() { H = true; onStop(); }

    public void p1() { H = true; onDestroyView(); }

    public void o1() { H = true; onDestroy(); }

    public void q1() { H = true; onDetach(); }

    /** The child fragment manager, whose containers are looked up in this fragment's view. */
    public final o0_2 Y0() {
        if (childManager == null) {
            childManager = new o0_2(Z0(), () -> J);
        }
        return childManager;
    }

    /** The context of the host, or null while the fragment is not attached. */
    public final Context Z0() {
        return manager == null ? null : manager.context;
    }

    public final String c1(int resId) {
        return Z0().getString(resId);
    }

    /** True while the fragment is added and resumed. */
    public final boolean i1() {
        return manager != null && resumed;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
    /** The real name of the called-super flag, which some fragments set. */
    public boolean mCalled;
    public void onLowMemory() {
    }
    /** The lifecycle state by its real name (0 attached); and the steps run once attached. */
    public int mState;
    public final java.util.ArrayList<Object> mOnPreAttachedListeners = new java.util.ArrayList<>();
}
