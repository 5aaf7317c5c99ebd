package symbol;

import types.OrderLocation;
import data.DataSource;
import java.util.Date;

/** A symbol, or a server session such as SI_G2Trade, with its market and times. */
public class SymbolInfo extends DataSource {
    public SymbolInfo(String symbolCode) {
        this.symbolCode = symbolCode;
    }

    public final String symbolCode;

    public Date serverTime;
    public Date alternateDate;
    public OrderLocation location = OrderLocation.None;
    public Date serverDate;
    public Date date;
    public void setDate(Date a0) { if (!(java.util.Objects.equals(date, a0))) { date = a0; } }
    public void setAlternateDate(Date a0) { if (!(java.util.Objects.equals(alternateDate, a0))) { alternateDate = a0; } }
    /** The server's time, which the session's readers also name its date and server date. */
    public void setServerTime(Date time) {
        serverTime = serverDate = date = time;
    }
}
