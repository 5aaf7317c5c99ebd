package event;

import java.util.ArrayList;

/** A request on several orders at once. */
public class BatchEvent extends AccountEvent {
    public final ArrayList trades = new ArrayList();
}
