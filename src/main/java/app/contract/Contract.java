package app.contract;

import java.util.ArrayList;

import broker.BrokerInfo;

/** A futures contract: its code, label and names, its months (quotes), and its product and session. */
public final class Contract {
    public final ContractCode code;
    public String label;
    public final BrokerInfo name = new BrokerInfo();
    public final ArrayList<PriceQuote> quotes = new ArrayList<>();
    public short productCode, sessionCode;

    public Contract(String code) {
        this.code = new ContractCode(code);
        this.label = code;
    }
}
