package app.contract;

import java.util.Date;

import broker.BrokerInfo;

/** A contract month: its code ("HSIF5"), names and last trading day; hidden months are not listed. */
public final class PriceQuote {
    public final String code;
    public final BrokerInfo names = new BrokerInfo();
    public boolean hidden;
    public Date lastTradeDate = new Date(0);

    public PriceQuote(String code) {
        this.code = code;
    }
}
