package step;

import java.util.ArrayList;

/** A link list: its entries and the row range they cover. */
public class StepSet {
    public final ArrayList entries;
    public final int to;
    public final int from;

    public StepSet(ArrayList entries, int to, int from) {
        this.entries = entries;
        this.to = to;
        this.from = from;
    }
}
