/*
 * Holds one instruction on an order as a DataSource, with fields filled from a reply. setRemark
 * and onPriceChanged send QuoteField change notices so observers can redraw.
 */
package app.data;

import data.DataSource;
import java.util.Date;
import lang.Language;
import types.QuoteField;

/** An instruction on an order (amend, cancel, ...). */
public class InstrData extends DataSource {
    public InstrData(java.util.Date insertTime) {
        this.insertTime = insertTime;
    }

    public final java.util.Date insertTime;

    public Date updateTime;
    public String remark;
    public long quantity;
    /**
     * Like setUpdateTime, this stores the value without sending any change notice, unlike
     * setRemark.
     */
    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public double priceScale;
    public void onPriceChanged() { notifyChanged(QuoteField.Price); }
    public double price;
    public String stockCode;
    public void setRemark(String remark) {
        // Objects.equals treats two nulls as equal, so setting the same remark again, null
        // included, sends no Remark notice.
        if (!java.util.Objects.equals(this.remark, remark)) {
            this.remark = remark;
            notifyChanged(QuoteField.Remark);
        }
    }

    public final broker.BrokerInfo description = new broker.BrokerInfo();

    public void setDescription(Language language, String text) { description.put(language, text); }
    public String origin;
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int instructionType;
    public String orderType;
    /** The order details' instruction row: who handled it, the broker, the price type, the failed quantity. */
    public String handler, priceType;
    public final broker.BrokerInfo brokerInfo = new broker.BrokerInfo();
    public long failQty;
}
