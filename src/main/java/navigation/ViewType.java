package navigation;

/** How the root screen shows a view. */
public enum ViewType {
    Popup
}
