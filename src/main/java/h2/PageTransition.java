package h2;

/** How a panel comes on screen; the order list opens its panels without one. */
public enum PageTransition {
    None
}
