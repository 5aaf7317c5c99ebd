package model;

import types.QuoteField;
import data.DataSource;
import java.util.Date;

/** One execution (match) of an order. */
public class MatchRecord extends DataSource {
    public MatchRecord(String matchNum) {
        this.matchNum = matchNum;
    }

    public final String matchNum;

    public long sequenceNo;
    public Date timestamp;
    public String refNo;
    public String rejectCode;
    public String brokerId;
    public double multiplier;
    public void refresh() { notifyChanged(QuoteField.Price); }
    public double value;
    public void valueChanged() { notifyChanged(QuoteField.Amount); }
    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setSequenceNo(long sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public final broker.BrokerInfo descriptions = new broker.BrokerInfo();
    /** The execution's quantity and amount, and its match time and date as shown. */
    public long qty;
    public double amount;
    public String matchTime, date;
}
