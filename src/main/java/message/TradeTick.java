/*
 * Holds one point of an intraday series; volume and value start at Long.MIN_VALUE and NaN, which
 * mark them as not yet set.
 */
package message;

import java.util.Date;

/** One entry of an intraday series. */
public class TradeTick {
    public final int sequence;
    public final String quantity;
    public final Date time;
    public long volume = Long.MIN_VALUE;
    public double value = Double.NaN;

    public TradeTick(int sequence, String quantity, Date time) {
        this.sequence = sequence;
        this.quantity = quantity;
        this.time = time;
    }
}
