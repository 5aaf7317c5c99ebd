// Stand-in for a lazy value's initializer function.
package functions;

public interface Initializer {
    Object create();
}
