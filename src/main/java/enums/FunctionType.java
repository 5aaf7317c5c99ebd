package enums;

/** A function that may need a one-time password. */
public enum FunctionType {
    None,
    RightSubTicket,
    CashTransfer,
    StockTransfer
}
