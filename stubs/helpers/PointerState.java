// Stand-in for a chart gesture's pointer state.
package helpers;

public class PointerState {
}
