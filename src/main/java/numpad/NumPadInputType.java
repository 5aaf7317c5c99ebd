package numpad;

/** What the order screens' number pad takes: a PIN, a price, or a quantity. */
public enum NumPadInputType {
    PIN,
    Price,
    Qty
}
