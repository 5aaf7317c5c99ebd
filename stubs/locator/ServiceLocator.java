// Stand-in for a list search predicate.
package locator;

public interface ServiceLocator {
    boolean test(Object item);
}
