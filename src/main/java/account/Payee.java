package account;

import types.QuoteField;
import broker.BrokerInfo;
import data.DataSource;
import lang.Language;
import types.OrderLocation;

/** A holding: a client's position in one stock, with its quantities and values. */
public class Payee extends DataSource {
    public Payee(String clientId, String code, String exchange) {
        this.clientId = clientId;
        this.code = code;
        this.exchange = exchange;
    }

    public String exchange;
    public final BrokerInfo names = new BrokerInfo();

    public double lastClosePrice;
    public long underdueReceiveQty;
    public long underduePayQty;
    public long ledgerBalance;
    public long holdQty;
    public long availableQty;
    public double sellValue;
    public double buyValue;
    public double averageCost;
    public long sellableQty;
    public long tradableQty;
    public long soldQty;
    public long boughtQty;
    public long boardLot;
    public long sectorCode;
    public long orderTemplateCode;
    public double multiplier;
    public OrderLocation location = OrderLocation.None;
    public short exchangeId;
    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setCode(String a0) { if (!(java.util.Objects.equals(code, a0))) { code = a0; } }
    public void setExchangeId(short a0) { if (!(exchangeId == a0)) { exchangeId = a0; } }
    public void setLocation(OrderLocation a0) { if (!(java.util.Objects.equals(location, a0))) { location = a0; } }
    public long onHandQty;
    public void setMultiplier(double a0) { if (!(multiplier == a0)) { multiplier = a0; } }
    public double refPrice;
    /** The reference price changed: the values that follow it are redrawn. */
    public void recalcRefPrice() { notifyChanged(QuoteField.MarketValue); }
    public double marketValue;
    public double marginValue;
    public long marginQty;
    public long availMarginQty;
    public double holdingPct;
    public double loanRatio;
    public double marginRatio;
    public long rightsQty;
    public long depositRights;
    public long subscribedQty;
    /** A quantity that counts towards the available quantity changed. */
    public void recalcAvailable() { notifyChanged(QuoteField.AvailQty); }
    public long bonusQty;
    public long dueSoldQty;
    public long dueBoughtQty;
    public long depositWithdrawal;
    public double availStockMarginValue;
    public long soldMortgage;
    public void setOrderTemplateCode(long a0) { if (!(orderTemplateCode == a0)) { orderTemplateCode = a0; } }
    public void setSectorCode(long a0) { if (!(sectorCode == a0)) { sectorCode = a0; } }
    public void setBoardLot(long a0) { if (!(boardLot == a0)) { boardLot = a0; } }
    public long settledQty;
    public long sellUnMatch;
    public long creditQty;
    public long unavailQty;
    public long unsettledQtyT1;
    public long unsettledQtyT2;
    public long unsettledBoughtT1;
    public void recalcBought() { notifyChanged(QuoteField.AvailQty); }
    public long unsettledBoughtT2;
    public long unsettledBoughtT3;
    public long unsettledSoldT1;
    public long unsettledSoldT2;
    public long unsettledSoldT3;
    public void recalcSold() { notifyChanged(QuoteField.AvailQty); }
    public double assetValue;
    public long holdForTemp;
    public void recalcHold() { notifyChanged(QuoteField.AvailQty); }
    public long mortgageQty;
    public long dueQty;
    public long holdForTrade;
    public long holdForSettle;
    public double costPrice;
    public void recalcCostPrice() { notifyChanged(QuoteField.MarketValue); }
    public void setBoughtQty(long a0) { if (!(boughtQty == a0)) { boughtQty = a0; } }
    public void setSoldQty(long a0) { if (!(soldQty == a0)) { soldQty = a0; } }
    public double stockMarketValue;
    public void setTradableQty(long a0) { if (!(tradableQty == a0)) { tradableQty = a0; } }
    public long openQty;
    public void setSellableQty(long a0) { if (!(sellableQty == a0)) { sellableQty = a0; } }
    public void setAverageCost(double a0) { if (!(averageCost == a0)) { averageCost = a0; } }
    public void setBuyValue(double a0) { if (!(buyValue == a0)) { buyValue = a0; } }
    public void setSellValue(double a0) { if (!(sellValue == a0)) { sellValue = a0; } }
    public void setAvailableQty(long a0) { if (!(availableQty == a0)) { availableQty = a0; } }
    public void setHoldQty(long a0) { if (!(holdQty == a0)) { holdQty = a0; } }
    public void setLedgerBalance(long a0) { if (!(ledgerBalance == a0)) { ledgerBalance = a0; } }
    public void setUnderduePayQty(long a0) { if (!(underduePayQty == a0)) { underduePayQty = a0; } }
    public void setUnderdueReceiveQty(long a0) { if (!(underdueReceiveQty == a0)) { underdueReceiveQty = a0; } }
    public void setLastClosePrice(double a0) { if (!(lastClosePrice == a0)) { lastClosePrice = a0; } }
    public String code;
    public String clientId;
    /** The order RecordComparator kind 10 sorts payees in. */
    public int priority;

    // ---- the derivatives ticket's position (issue 8) ----
    public long netQty = Long.MIN_VALUE;
    public double avgPrice = Double.NaN, unrealizedPL = Double.NaN;

    /** A position not known yet. */
    public Payee(String clientId, String code) {
        this(clientId, code, null);
    }

    /** The position's price now, its net (futures) and cover quantities, and its realized profit or loss. */
    public double nominal = Double.NaN, realizedPL = Double.NaN;
    public long qty, coverQty;

    /** The holding's selling, receiving (ACBS too), sold, brought-forward, long and short quantities, where the server gives them. */
    public long sellingQty = Long.MIN_VALUE, receivingQty = Long.MIN_VALUE, acbsReceivingQty = Long.MIN_VALUE, sellQty = Long.MIN_VALUE;
    public long bfQty = Long.MIN_VALUE, longQty = Long.MIN_VALUE, shortQty = Long.MIN_VALUE;
}
