package numpad;

/** What a number pad takes: any number (with a dot) or a quantity (whole, with 00). */
public enum NumPadMode {
    NumPad,
    Qty
}
