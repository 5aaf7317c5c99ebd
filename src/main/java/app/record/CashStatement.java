/*
 * Holds one statement row, identified by refId plus seqId, with its dates, amounts, descriptions
 * by language and type codes. The three date setters call notifyChanged only when the value
 * differs, while the other setters just assign. update merges a later row of the same reference
 * into this one, and Status decides from the type codes whether the row counts.
 */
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
        // refId.isEmpty() throws NullPointerException for a null refId, so every row needs a
        // non-null reference.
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
    public void setBankRef(String bankRef) {
        this.bankRef = bankRef;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * Both start as NaN rather than zero, until a value is assigned or copied in by update.
     */
    public double deposit = Double.NaN, withdraw = Double.NaN;
    public void setValueDate(Date valueDate) {
        // Objects.equals handles null on either side, so setting a date to null when it is already
        // null sends no notice.
        if (!java.util.Objects.equals(this.valueDate, valueDate)) {
            this.valueDate = valueDate;
            notifyChanged(QuoteField.ValueDate);
        }
    }

    public final BrokerInfo description = new BrokerInfo();

    public void setDescription(Language language, String text) { description.put(language, text); }
    public int trType;
    public ItemId lkType = ItemId.None;
    public boolean linked, linkFound;
    /** Whether the row is kept: it must name a known transaction or security type. */
    public final Status status = new Status();
    /** Takes the values of a later row with the same reference. */
    public void update(CashStatement other) {
        // Only the amounts, quantity, type codes and descriptions are copied; dates, account, bank
        // reference, currency and amount stay. putAll merges the descriptions, so languages the
        // other row lacks keep their old text.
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
        // Hashing on refId alone stays consistent with equals, which also needs seqId to match;
        // rows of one reference with different seqIds share a hash.
        return refId.hashCode();
    }

    public final class Status {
        public boolean isValid() {
            // Example: trType 1 with lkType and itemId both None is not valid; trType 2 alone is.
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
    public void setAccount(String account) {
        this.account = account;
    }

    public void setTradeDate(Date tradeDate) {
        if (!java.util.Objects.equals(this.tradeDate, tradeDate)) {
            this.tradeDate = tradeDate;
            notifyChanged(QuoteField.TradeDate);
        }
    }

    public void setSettleDate(Date settleDate) {
        if (!java.util.Objects.equals(this.settleDate, settleDate)) {
            this.settleDate = settleDate;
            notifyChanged(QuoteField.SettleDate);
        }
    }

    public ItemId itemId = ItemId.None;
    /** The amount RecordComparator sorts statements by (column 763). */
    public long amount;
}
