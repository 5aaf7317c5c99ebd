package enums;

/** The variant of a function. */
public enum FunctionMode {
    None
}
