/*
 * Keeps one client's position in one stock, keyed by client id, code and exchange, with many
 * quantity and value fields that are filled from outside. Apart from setName, which raises Name,
 * the setters store without notice. The recalc methods raise the other notices: recalcAvailable,
 * recalcBought, recalcSold and recalcHold all raise AvailQty, and recalcRefPrice and
 * recalcCostPrice raise MarketValue. Callers therefore set the raw fields first and then call the
 * matching recalc. Long.MIN_VALUE marks an absent quantity and NaN an absent price or profit.
 */
package account;

import types.QuoteField;
import broker.BrokerInfo;
import data.DataSource;
import lang.Language;
import types.OrderLocation;

/** A holding: a client's position in one stock, with its quantities and values. */
public class Payee extends DataSource {
    /**
     * code and clientId are not final and code has a setter, so the identity can still change
     * after construction.
     */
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
    /**
     * Starts at OrderLocation.None rather than null, so readers need no null check unless
     * setLocation is given null.
     */
    public OrderLocation location = OrderLocation.None;
    public short exchangeId;
    public void setName(Language language, String name) {
        names.put(language, name);
        notifyChanged(QuoteField.Name);
    }
    public void setCode(String code) {
        this.code = code;
    }

    public void setExchangeId(short exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setLocation(OrderLocation location) {
        this.location = location;
    }

    public long onHandQty;
    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    /**
     * Assigning refPrice raises nothing by itself; recalcRefPrice must follow for listeners to
     * hear of it.
     */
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
    public void setOrderTemplateCode(long orderTemplateCode) {
        this.orderTemplateCode = orderTemplateCode;
    }

    public void setSectorCode(long sectorCode) {
        this.sectorCode = sectorCode;
    }

    public void setBoardLot(long boardLot) {
        this.boardLot = boardLot;
    }

    public long settledQty;
    public long sellUnMatch;
    public long creditQty;
    public long unavailQty;
    public long unsettledQtyT1;
    public long unsettledQtyT2;
    public long unsettledBoughtT1;
    /**
     * Raises AvailQty, the same notice as recalcAvailable, so listeners cannot tell a
     * bought-quantity change from other quantity changes.
     */
    public void recalcBought() { notifyChanged(QuoteField.AvailQty); }
    public long unsettledBoughtT2;
    public long unsettledBoughtT3;
    public long unsettledSoldT1;
    public long unsettledSoldT2;
    public long unsettledSoldT3;
    /**
     * Also raises AvailQty, like recalcBought and recalcHold.
     */
    public void recalcSold() { notifyChanged(QuoteField.AvailQty); }
    public double assetValue;
    public long holdForTemp;
    public void recalcHold() { notifyChanged(QuoteField.AvailQty); }
    public long mortgageQty;
    public long dueQty;
    public long holdForTrade;
    public long holdForSettle;
    public double costPrice;
    /**
     * Raises MarketValue, the same field that recalcRefPrice raises.
     */
    public void recalcCostPrice() { notifyChanged(QuoteField.MarketValue); }
    public void setBoughtQty(long boughtQty) {
        this.boughtQty = boughtQty;
    }

    public void setSoldQty(long soldQty) {
        this.soldQty = soldQty;
    }

    public double stockMarketValue;
    public void setTradableQty(long tradableQty) {
        this.tradableQty = tradableQty;
    }

    public long openQty;
    public void setSellableQty(long sellableQty) {
        this.sellableQty = sellableQty;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public void setBuyValue(double buyValue) {
        this.buyValue = buyValue;
    }

    public void setSellValue(double sellValue) {
        this.sellValue = sellValue;
    }

    public void setAvailableQty(long availableQty) {
        this.availableQty = availableQty;
    }

    public void setHoldQty(long holdQty) {
        this.holdQty = holdQty;
    }

    /** The ledger balance is the quantity held, the position's net quantity. */
    public void setLedgerBalance(long ledgerBalance) {
        // Stores into netQty rather than holdQty or a field of its own, and raises no notice;
        // until this is called, netQty stays Long.MIN_VALUE.
        this.netQty = ledgerBalance;
    }

    public void setUnderduePayQty(long underduePayQty) {
        this.underduePayQty = underduePayQty;
    }

    public void setUnderdueReceiveQty(long underdueReceiveQty) {
        this.underdueReceiveQty = underdueReceiveQty;
    }

    public void setLastClosePrice(double lastClosePrice) {
        this.lastClosePrice = lastClosePrice;
    }

    public String code;
    public String clientId;
    /** The order RecordComparator kind 10 sorts payees in. */
    public int priority;

    // ---- the position: its net quantity and unrealized profit or loss ----
    public long netQty = Long.MIN_VALUE;
    /**
     * NaN until set, and any sum that includes it stays NaN, so readers test it with Double.isNaN.
     */
    public double unrealizedPL = Double.NaN;

    /** A position not known yet. */
    public Payee(String clientId, String code) {
        // Passes a null exchange, so exchange stays null until it is assigned.
        this(clientId, code, null);
    }

    /** The position's price now, its cover quantity, and its realized profit or loss. */
    public double nominal = Double.NaN, realizedPL = Double.NaN;
    /**
     * Defaults to 0, unlike the sentinel quantities around it.
     */
    public long coverQty;

    /** The holding's selling, receiving (ACBS too), sold, brought-forward, long and short quantities, where the server gives them. */
    public long sellingQty = Long.MIN_VALUE, receivingQty = Long.MIN_VALUE, acbsReceivingQty = Long.MIN_VALUE, sellQty = Long.MIN_VALUE;
    /**
     * Long.MIN_VALUE marks a quantity the server did not give, and arithmetic on it gives
     * nonsense: for example, Long.MIN_VALUE - 1 wraps to Long.MAX_VALUE. Check for the sentinel
     * before computing with these.
     */
    public long bfQty = Long.MIN_VALUE, longQty = Long.MIN_VALUE, shortQty = Long.MIN_VALUE;
}
