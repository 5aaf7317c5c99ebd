// Stand-in for the minified androidx class that the app's screens use as a one-value holder: the
// constructors take a source (a9.a_2, i1_2, or a kind and an object) and g holds the value (a
// view, or the wrapped web view or listener).
package androidx.fragment.app;

public class j1_2 {
    public Object g;

    public j1_2(a9.a_2 source) {
    }

    public j1_2(i1_2 source) {
    }

    public j1_2(int kind, Object value) {
        g = value;
    }
}
