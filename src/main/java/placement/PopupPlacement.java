package placement;

/** Where a popup shows beside the view it points at. */
public enum PopupPlacement {
    Left,
    Right,
    Above,
    Below
}
