package r2;

/** The broker site the login belongs to (COMPANY_ID); None when unknown. */
public enum AccountMode {
    None,
    HSC,
    ACBS,
    AFEDEMO,
    DA,
    TS
}
