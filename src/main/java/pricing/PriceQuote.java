package pricing;

/** A contract's price step: its decimals and tick value. */
public class PriceQuote {
    public int decimals;
    public double value;
}
