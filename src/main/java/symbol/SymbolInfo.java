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
    public void setDate(Date date) {
        this.date = date;
    }

    public void setAlternateDate(Date alternateDate) {
        this.alternateDate = alternateDate;
    }

    /** The server's time, which the session's readers also name its date and server date. */
    public void setServerTime(Date time) {
        serverTime = serverDate = date = time;
    }
}
