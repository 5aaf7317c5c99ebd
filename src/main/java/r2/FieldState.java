package r2;

/** The state of a table field (column) reported to the table's listener. */
public enum FieldState { Normal, Loading }
