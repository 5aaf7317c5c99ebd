package r2;

/** The broker's account system. */
public enum AccountMode {
    None,
    TS,
    AFEDEMO
}
