package app.record;

import broker.BrokerInfo;
import data.DataSource;
import java.util.Date;
import lang.Language;
import model.ItemId;
import types.QuoteField;

/** A statement row (cash or stock) of a client. */
public class CashStatement extends DataSource {
    public CashStatement(String refId, long seqId) {
        this.refId = refId;
        this.seqId = seqId;
        this.isBlank = refId.isEmpty();
    }

    public final String refId;
    public final long seqId;
    /** A placeholder row with no reference (a row view's empty state). */
    public final boolean isBlank;

    public Date settleDate;
    public Date tradeDate;
    public String account;
    public Date valueDate;
    public Date transactionDate;
    public String bankRef;
    public String currency;
    public void setBankRef(String a0) { if (!(java.util.Objects.equals(bankRef, a0))) { bankRef = a0; } }
    public void setTransactionDate(Date a0) { if (!(java.util.Objects.equals(transactionDate, a0))) { transactionDate = a0; } }
    public double deposit = Double.NaN, withdraw = Double.NaN;
    public void setValueDate(Date a0) { if (!(java.util.Objects.equals(valueDate, a0))) { valueDate = a0; notifyChanged(QuoteField.ValueDate); } }
    public final BrokerInfo description = new BrokerInfo();

    public void setDescription(Language language, String text) { description.put(language, text); }
    public int trType;
    public ItemId lkType = ItemId.None;
    public boolean linked, linkFound;
    /** Whether the row is kept: it must name a known transaction or security type. */
    public final Status status = new Status();
    /** Takes the values of a later row with the same reference. */
    public void update(CashStatement other) {
        deposit = other.deposit;
        withdraw = other.withdraw;
        quantity = other.quantity;
        trType = other.trType;
        lkType = other.lkType;
        itemId = other.itemId;
        description.names.putAll(other.description.names);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CashStatement && refId.equals(((CashStatement) o).refId) && seqId == ((CashStatement) o).seqId;
    }

    @Override
    public int hashCode() {
        return refId.hashCode();
    }

    public final class Status {
        public boolean isValid() {
            return trType > 1 || (lkType != null && lkType != ItemId.None) || (itemId != null && itemId != ItemId.None);
        }

        public boolean isActive() { return isValid(); }
    }
    public long quantity;
    public String stockCode;
    public short exchangeId;
    public String exchangeName;
    public int type;
    public void setText(Language language, String text) { setDescription(language, text); }
    public void setAccount(String a0) { if (!(java.util.Objects.equals(account, a0))) { account = a0; } }
    public void setTradeDate(Date a0) { if (!(java.util.Objects.equals(tradeDate, a0))) { tradeDate = a0; notifyChanged(QuoteField.TradeDate); } }
    public void setSettleDate(Date a0) { if (!(java.util.Objects.equals(settleDate, a0))) { settleDate = a0; notifyChanged(QuoteField.SettleDate); } }
    public ItemId itemId = ItemId.None;
    /** The amount RecordComparator sorts statements by (column 763). */
    public long amount;
}
