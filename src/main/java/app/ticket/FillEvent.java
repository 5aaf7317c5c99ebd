package app.ticket;

/** What a ticket opens filled with: the symbol, a price (NaN for none) and whether to fill in more. */
public class FillEvent {
    public String symbol;
    public double price = Double.NaN;
    public boolean autoFill;
}
