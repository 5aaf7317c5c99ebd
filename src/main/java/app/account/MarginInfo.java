package app.account;

import broker.BrokerInfo;

/** A labelled account figure: its text in each language. */
public class MarginInfo {
    public final BrokerInfo text = new BrokerInfo();
}
