package pricing;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds prices to their tick. The key names the tick: digits give decimals ("2": 0.01),
 * "F<decimals>_<tick>" a fixed tick ("F2_0.05"), anything else (or none) the stock exchange's
 * spread table, whose tick grows with the price.
 */
public final class PriceRounder {
    private static final double[] TABLE_FROM = {0, 0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000};
    private static final double[] TABLE_TICK = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5};

    /** The tick at the price; up picks the tick above a table boundary, down the one below. */
    static double tick(String key, double price, boolean up) {
        if (key != null && key.matches("\\d+")) return Math.pow(10, -Integer.parseInt(key));
        if (key != null && key.matches("F\\d+_[0-9.]+")) return Double.parseDouble(key.substring(key.indexOf('_') + 1));
        int i = TABLE_FROM.length - 1;
        while (i > 0 && (up ? price < TABLE_FROM[i] : price <= TABLE_FROM[i])) i--;
        return TABLE_TICK[i];
    }

    private static double onGrid(double price, double tick, RoundingMode mode) {
        BigDecimal t = BigDecimal.valueOf(tick);
        return BigDecimal.valueOf(price).divide(t, 0, mode).multiply(t).doubleValue();
    }

    /** The price on the nearest tick; NaN stays NaN. */
    public static double round(String key, double price) {
        if (Double.isNaN(price)) return price;
        return onGrid(price, tick(key, price, true), RoundingMode.HALF_UP);
    }

    /** The next tick above the price (a price between ticks goes to the tick above it). */
    public static double roundUp(String key, double price) {
        double t = tick(key, price, true);
        double on = onGrid(price, t, RoundingMode.FLOOR);
        return onGrid(on + t, tick(key, on + t, false), RoundingMode.HALF_UP);
    }

    /** The next tick below the price, not below 0. */
    public static double roundDown(String key, double price) {
        double t = tick(key, price, false);
        double on = onGrid(price, t, RoundingMode.CEILING);
        return Math.max(0, onGrid(on - t, tick(key, on - t, false), RoundingMode.HALF_UP));
    }
}
