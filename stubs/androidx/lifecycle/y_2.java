// Stand-in for androidx LiveData under its minified names: a the data lock, f the value posted and
// not yet set (k when none), f(value) setValue.
package androidx.lifecycle;

public class y_2 {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    private Object value;

    public void f(Object newValue) {
        value = newValue;
    }

    public Object getValue() {
        return value;
    }
}
