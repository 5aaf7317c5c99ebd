// Stand-in for a lazily made value (Kotlin lazy).
package lazy;

import functions.Initializer;

public class LazyValue {
    private final Initializer initializer;
    private Object value;

    public LazyValue(Initializer initializer) {
        this.initializer = initializer;
    }

    public synchronized Object get() {
        if (value == null) {
            value = initializer.create();
        }
        return value;
    }
}
