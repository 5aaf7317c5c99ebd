package quote;

import java.util.Date;

/** A chart x-axis label at a position. */
public class XLabel {
    public int position;
    public String text;
    public Date time;
}
