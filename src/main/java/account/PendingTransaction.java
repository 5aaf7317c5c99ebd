/*
 * Holds one pending cash or stock transaction of a client, identified by a final reference number.
 * setName always raises Name; order type, trade date and remark notify only on a real change; the
 * other setters store without notice. The timestamp fields are final Date objects set to the
 * epoch, so they can only be updated in place, for example with setTime, and anyone holding the
 * reference sees the change.
 */
package account;

import broker.BrokerInfo;
import data.DataSource;
import java.util.Date;
import lang.Language;
import types.QuoteField;

/** A pending cash or stock transaction of a client. */
public class PendingTransaction extends DataSource {
    public PendingTransaction(String refNum, String clientId) {
        this.refNum = refNum;
        this.clientId = clientId;
    }

    public final String refNum;
    public String clientId;

    public String remark;
    public String instrument;
    public String bankAccount;
    public String accountId;
    public Date tradeDate;
    public String orderType;
    public String updatedBy;
    /**
     * Final and starting at 0, the epoch, so a date that was never set reads as the epoch rather
     * than null.
     */
    public final Date updatedOn = new Date(0L);
    public void setOrderType(String orderType) {
        if (!java.util.Objects.equals(this.orderType, orderType)) {
            this.orderType = orderType;
            notifyChanged(QuoteField.OrderType);
        }
    }

    public int status;
    public String settleLocateId;
    public String transLocateId;
    public final Date detailCreatedOn = new Date(0L);
    public final Date detailUpdatedOn = new Date(0L);
    public String currency;
    public String stockCode;
    public String exchange;
    public short exchangeId;
    public void setTradeDate(Date tradeDate) {
        // Date.equals compares the millisecond values, so passing a new Date with the same time
        // raises no TradeDate notice.
        if (!java.util.Objects.equals(this.tradeDate, tradeDate)) {
            this.tradeDate = tradeDate;
            notifyChanged(QuoteField.TradeDate);
        }
    }

    public final Date valueDate = new Date(0L);
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setInstrument(String instrument) {
        this.instrument = instrument;
    }

    public String entId;
    public final Date createdOn = new Date(0L);
    public final BrokerInfo names = new BrokerInfo();

    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public String createdBy;
    public String linkupId;
    public double amount;
    /**
     * NaN and Long.MIN_VALUE mark net amount and executed quantity as absent, whereas amount and
     * qty default to 0.
     */
    public double netAmount = Double.NaN;
    public long execQty = Long.MIN_VALUE;
    public void setRemark(String remark) {
        if (!java.util.Objects.equals(this.remark, remark)) {
            this.remark = remark;
            notifyChanged(QuoteField.Remark);
        }
    }

    public long qty;
    public long exerciseQty;
    public double subscriptionAmt;
    public int bankId;
    public String linkTypeRaw;
}
