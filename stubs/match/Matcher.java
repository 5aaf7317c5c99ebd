// Stand-in for a list item matcher.
package match;

public interface Matcher {
    boolean matches(Object item);
}
