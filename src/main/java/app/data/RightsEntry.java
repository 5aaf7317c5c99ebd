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
    }

    public final String clientId, entitlementId;

    public double referencePrice;
    public double price;
    public void onPriceChanged() { notifyChanged(QuoteField.Price); }
    public String stockCode;
    public short exchange;
    public Long exercisableQty;
    public Long exercisedQty;
    public final BrokerInfo description = new BrokerInfo();
    public Date dateTo;
    public Date dateFrom;
    public double rateFrom;
    public double rateTo;
    /** Takes the values of the same entitlement from a later reply. */
    public void update(RightsEntry other) {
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
        return java.util.Objects.hashCode(entitlementId);
    }
}
