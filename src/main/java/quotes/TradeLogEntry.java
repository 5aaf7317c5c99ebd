package quotes;

/** A trade log entry: its text and its buy/sell flag, which styles it. */
public class TradeLogEntry {
    public String text;
    public Object sideFlag;
}
