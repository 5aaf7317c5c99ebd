// Stand-in for the androidx preconditions helper.
package panels;

public final class TypePanel {
    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
