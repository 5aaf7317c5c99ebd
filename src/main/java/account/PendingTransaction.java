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
    public final Date updatedOn = new Date(0L);
    public void setOrderType(String a0) { if (!(java.util.Objects.equals(orderType, a0))) { orderType = a0; notifyChanged(QuoteField.OrderType); } }
    public int status;
    public String settleLocateId;
    public String transLocateId;
    public final Date detailCreatedOn = new Date(0L);
    public final Date detailUpdatedOn = new Date(0L);
    public String currency;
    public String stockCode;
    public String exchange;
    public short exchangeId;
    public void setTradeDate(Date a0) { if (!(java.util.Objects.equals(tradeDate, a0))) { tradeDate = a0; notifyChanged(QuoteField.TradeDate); } }
    public final Date valueDate = new Date(0L);
    public void setAccountId(String a0) { if (!(java.util.Objects.equals(accountId, a0))) { accountId = a0; } }
    public void setBankAccount(String a0) { if (!(java.util.Objects.equals(bankAccount, a0))) { bankAccount = a0; } }
    public void setInstrument(String a0) { if (!(java.util.Objects.equals(instrument, a0))) { instrument = a0; } }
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
    public double netAmount = Double.NaN;
    public long execQty = Long.MIN_VALUE;
    public void setRemark(String a0) { if (!(java.util.Objects.equals(remark, a0))) { remark = a0; notifyChanged(QuoteField.Remark); } }
    public long qty;
    public long exerciseQty;
    public double subscriptionAmt;
    public int bankId;
    public String linkTypeRaw;
}
