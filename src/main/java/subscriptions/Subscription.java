package subscriptions;

import java.util.ArrayList;

/** A request to start (add) or stop the price updates of some symbols. */
public final class Subscription {
    public final boolean add;
    public final ArrayList<Object> symbols = new ArrayList<>();

    public Subscription(boolean add, ArrayList<?> symbols) {
        this.add = add;
        this.symbols.addAll(symbols);
    }
}
