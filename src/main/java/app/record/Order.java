package app.record;

import java.util.Date;

/** A ranked record that RecordComparator kinds 5 to 7 sort: by date, value or rank, then name and id. */
public class Order {
    public Date date = new Date(0L);
    public Double value = 0d;
    public String id = "0", name = "";
    public int rank;
}
