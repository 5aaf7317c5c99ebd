package popup;

/** Where a popup may sit beside its anchor; Any lets it sit where it fits. */
public enum AnchorMode {
    Any
}
