package orders;

import java.util.Date;

/** A query of a client's orders between two dates, for RequestBuilder.buildRefreshOrderQuery. */
public class RefreshOrderRequest extends RequestBase {
    public Date beginDate, endDate;
    public int timeZoneOffset;
    public Object clientId;
    public String stockCode;
    /** Which orders the history asks for (the user's setting). */
    public int queryType;
}
