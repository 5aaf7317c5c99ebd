/*
 * Keeps a client's entitlement to a rights issue as a DataSource. Identity is the client id with
 * the entitlement id. update merges a later reply's description and sends a Price notice.
 * sortValue gives each list column's comparable value.
 */
package app.data;

import types.QuoteField;
import broker.BrokerInfo;
import data.DataSource;
import java.util.Date;

/** A rights issue a client may subscribe to. */
public class RightsEntry extends DataSource {
    public RightsEntry(String clientId, String entitlementId) {
        this.clientId = clientId;
        this.entitlementId = entitlementId;
        this.title = entitlementId;
    }

    public final String clientId, entitlementId;
    /** The title of its details screen. */
    public final String title;

    public double referencePrice;
    public double price;
    public void onPriceChanged() { notifyChanged(QuoteField.Price); }
    public String stockCode;
    public short exchange;
    /**
     * Long.MIN_VALUE marks a quantity not yet received; under natural Long order it sorts below
     * every real quantity.
     */
    public Long exercisableQty = Long.MIN_VALUE;
    public Long exercisedQty = Long.MIN_VALUE;
    public final BrokerInfo description = new BrokerInfo();
    public final Date dateTo = new Date(0L);
    public final Date dateFrom = new Date(0L);
    /**
     * NaN marks a rate not received; since NaN > 0 is false, hasRatio stays false until both rates
     * are positive.
     */
    public double rateFrom = Double.NaN;
    public double rateTo = Double.NaN;
    /** Takes the values of the same entitlement from a later reply. */
    public void update(RightsEntry other) {
        // Only the description's names are merged, each language from other replacing this one's;
        // after that the Price notice asks observers to redraw.
        description.names.putAll(other.description.names);
        onPriceChanged();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RightsEntry && java.util.Objects.equals(clientId, ((RightsEntry) o).clientId)
                && java.util.Objects.equals(entitlementId, ((RightsEntry) o).entitlementId);
    }

    @Override
    public int hashCode() {
        // Hashing entitlementId alone stays consistent with equals, because equal entries always
        // share it.
        return java.util.Objects.hashCode(entitlementId);
    }

    /** Whether it has a subscription ratio (rate from : rate to). */
    public boolean hasRatio() {
        return rateFrom > 0 && rateTo > 0;
    }

    /** The value of a column, for sorting. */
    public Comparable sortValue(QuoteField column) {
        switch (column) {
            case DateFrom: return dateFrom;
            case DateTo: return dateTo;
            case EntID: return entitlementId;
            case StockCode: case Symbol: return stockCode;
            case Exchange: return exchange;
            // The ratio's value is rateTo over rateFrom: rateFrom 1 and rateTo 2 give 2.0. Without
            // a ratio it is 0.
            case Rate: return hasRatio() ? rateTo / rateFrom : 0d;
            case Price: return price;
            case ExercisableQty: return exercisableQty;
            case ExercisedQty: return exercisedQty;
            // Columns not listed give null, so the sorting code must handle a null value.
            default: return null;
        }
    }
}
