package navigation;

/** How a page change is animated. */
public enum TransitionType {
    None
}
