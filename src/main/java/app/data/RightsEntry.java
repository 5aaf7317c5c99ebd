package app.data;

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
    public void onPriceChanged() { }
    public String stockCode;
    public short exchange;
    public Long exercisableQty;
    public Long exercisedQty;
    public final BrokerInfo description = new BrokerInfo();
    public Date dateTo;
    public Date dateFrom;
    public double rateFrom;
    public double rateTo;
    public void update(RightsEntry a0) { }
}
