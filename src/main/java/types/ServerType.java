package types;

/** The kind of trade server the login reached. */
public enum ServerType {
    None,
    OCS
}
