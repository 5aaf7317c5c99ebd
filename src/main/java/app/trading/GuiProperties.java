package app.trading;

/** How the screens show credit and one-time-password details for this broker. */
public final class GuiProperties {
    public static final GuiProperties current = new GuiProperties();
    /** 1, 2 or 3: which credit figures the account shows. */
    public int creditType = 1;
    /** 2 stores a soft-token flag "X" as "Z". */
    public int otpMode = 1;
}
