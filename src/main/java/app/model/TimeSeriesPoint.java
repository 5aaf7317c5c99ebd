/*
 * Value object for one intraday point whose final fields are set once by the constructor, with
 * quantity kept as text and volume as a long.
 */
package app.model;

import java.util.Date;

/** One point of a quote's intraday series. */
public class TimeSeriesPoint {
    public final int sequence;
    public final String quantity;
    public final double value;
    public final long volume;
    public final Date time;

    public TimeSeriesPoint(int sequence, String quantity, double value, long volume, Date time) {
        this.sequence = sequence;
        this.quantity = quantity;
        this.value = value;
        this.volume = volume;
        this.time = time;
    }
}
