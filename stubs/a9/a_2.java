// Stand-in for a minified library type that j1_2's constructor takes; the app only passes null.
package a9;

public class a_2 {
}
