package app.ui4;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The exchanges' spread tables: for each table code, the tick size of each price band. The trade
 * server sends them (addTable, addSpread, then commit); prices are rounded and stepped by them.
 */
public final class PriceCalculator {
    private static final PriceCalculator instance = new PriceCalculator();
    /** A band: prices from (inclusive) to (exclusive) move by step. */
    private static final class Band {
        final double step, from, to;

        Band(double step, double from, double to) {
            this.step = step;
            this.from = from;
            this.to = to;
        }
    }

    private final HashMap<String, ArrayList<Band>> pending = new HashMap<>();
    private volatile HashMap<String, ArrayList<Band>> tables = new HashMap<>();

    public static PriceCalculator current() {
        return instance;
    }

    public synchronized void addTable(String code) {
        pending.put(code, new ArrayList<>());
    }

    public synchronized void addSpread(String code, double step, double from, double to) {
        pending.computeIfAbsent(code, c -> new ArrayList<>()).add(new Band(step, from, to));
    }

    /** The added tables replace the ones in use. */
    public synchronized void commit() {
        HashMap<String, ArrayList<Band>> next = new HashMap<>(tables);
        next.putAll(pending);
        pending.clear();
        tables = next;
    }

    /** The tick at this price in the table (0.001 when the table or band is unknown). */
    public double tickSize(double price, String code, boolean below) {
        ArrayList<Band> bands = tables.get(code);
        if (bands != null) {
            for (Band b : bands) {
                if (below ? price > b.from && price <= b.to : price >= b.from && price < b.to) {
                    return b.step;
                }
            }
        }
        return 0.001;
    }

    public double roundToTick(String code, double price) {
        double tick = tickSize(price, code, false);
        return Math.round(price / tick) * tick;
    }

    public double roundUp(String code, double price) {
        double tick = tickSize(price, code, false);
        return Math.ceil(price / tick - 1e-9) * tick;
    }

    public double roundDown(String code, double price) {
        double tick = tickSize(price, code, false);
        return Math.floor(price / tick + 1e-9) * tick;
    }

    public double stepUp(String code, double price) {
        return roundDown(code, price) + tickSize(price, code, false);
    }

    public double stepDown(String code, double price) {
        return roundUp(code, price) - tickSize(price, code, true);
    }
}
