package popup;

/** Where a popup opens from its anchor view. */
public enum PopupDirection {
    Up,
    Down
}
