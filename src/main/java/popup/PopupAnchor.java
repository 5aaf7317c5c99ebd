package popup;

/** The side of its anchor view a popup opens on. */
public enum PopupAnchor {
    Left
}
