package layout;

/** Where a popup is placed. */
public enum ViewTarget {
    Any,
    Center
}
