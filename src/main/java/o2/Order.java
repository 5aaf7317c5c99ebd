package o2;

import app.data.InstrData;
import broker.BrokerInfo;
import data.DataSource;
import java.util.ArrayList;
import java.util.Date;
import lang.Language;
import model.MatchRecord;
import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;

/** An order in the order book, with its matches and instructions. */
public class Order extends DataSource {
    public String orderRef;
    public final BrokerInfo names = new BrokerInfo();

    public Order(String orderRef) {
        this.orderRef = this.orn = orderRef;
    }

    public Date sentTime;
    public String gtDateTime;
    public Date stopPtTime;
    public Date updateTime;
    public String replyText;
    public OrderStatus reportStatus;
    public String stockCode;
    public ArrayList<InstrData> instructions;
    public OrderLocation location = OrderLocation.None;
    public String clientId;
    public OrderStatus lastStatus;
    public OrderStatus status = OrderStatus.Unknown;
    public Date goodTillDate;
    public long executedQuantity;
    public long quantity;
    public double price;
    public OrderSide side = OrderSide.None;
    public String symbol;
    /** The order's executions; setMatches replaces them. */
    public final ArrayList<MatchRecord> matchRecords = new ArrayList<>();
    public int matchCount;
    public void setSymbol(String a0) { if (!(java.util.Objects.equals(symbol, a0))) { symbol = a0; notifyChanged(QuoteField.Symbol); } }
    public void setSide(OrderSide a0) { if (!(java.util.Objects.equals(side, a0))) { side = a0; notifyChanged(QuoteField.BSType); } }
    public void setPrice(double a0) { if (!(price == a0)) { price = price1 = a0; notifyChanged(QuoteField.Price); } }
    public void setQuantity(long a0) { if (!(quantity == a0)) { quantity = qty = a0; notifyChanged(QuoteField.Qty); } }
    public void setExecutedQuantity(long a0) { if (!(executedQuantity == a0)) { executedQuantity = a0; } }
    public void setDestination(String a0) { if (!(java.util.Objects.equals(destination, a0))) { destination = a0; } }
    public void setGoodTillDate(Date a0) { if (!(java.util.Objects.equals(goodTillDate, a0))) { goodTillDate = date = validityDate = a0; notifyChanged(QuoteField.Validity); } }
    public void setStatus(OrderStatus a0) { if (!(java.util.Objects.equals(status, a0))) { status = a0; notifyChanged(QuoteField.Status); } }
    public void setLastStatus(OrderStatus a0) { if (!(java.util.Objects.equals(lastStatus, a0))) { lastStatus = a0; } }
    public void setClientId(String a0) { if (!(java.util.Objects.equals(clientId, a0))) { clientId = accountId = a0; } }
    public void setMarketId(String a0) { if (!(java.util.Objects.equals(marketId, a0))) { marketId = a0; } }
    public void setName(Language language, String name) { names.setName(language, name); }
    public String destination;
    public String marketId;
    public void setLocation(OrderLocation a0) { if (!(java.util.Objects.equals(location, a0))) { location = market = a0; notifyChanged(QuoteField.Market); } }
    public boolean locked;
    public void refresh() { notifyChanged(QuoteField.Status); }
    public void setMatches(ArrayList<MatchRecord> list) {
        synchronized (matchRecords) {
            matchRecords.clear();
            matchRecords.addAll(list);
        }
        notifyChanged(QuoteField.Matches);
    }
    public String exchangeCode;
    public String marketCode;
    public String orderType;
    public String routeCode;
    public void setInstructions(ArrayList<InstrData> a0) { if (!(java.util.Objects.equals(instructions, a0))) { instructions = a0; } }
    public String subAccount;
    public String altExchange;
    /** The execution with this match number, added when missing. */
    public MatchRecord getOrCreateMatch(String matchNum) {
        synchronized (matchRecords) {
            for (MatchRecord match : matchRecords) {
                if (match.matchNum.equals(matchNum)) {
                    return match;
                }
            }
            MatchRecord match = new MatchRecord(matchNum);
            matchRecords.add(match);
            return match;
        }
    }
    public void setExchangeCode(String a0) { if (!(java.util.Objects.equals(exchangeCode, a0))) { exchangeCode = a0; } }
    public void setStockCode(String a0) { if (!(java.util.Objects.equals(stockCode, a0))) { stockCode = a0; notifyChanged(QuoteField.StockCode); } }
    public void setSubAccount(String a0) { if (!(java.util.Objects.equals(subAccount, a0))) { subAccount = a0; } }
    public String origin;
    public void setOrderRef(String a0) { if (!(java.util.Objects.equals(orderRef, a0))) { orderRef = orn = a0; } }
    public void setSymbol(Language language, String symbol) { if (language == Language.English) { setSymbol(symbol); setStockCode(symbol); } }
    public String currency;
    public void setReportStatus(OrderStatus a0) { if (!(java.util.Objects.equals(reportStatus, a0))) { reportStatus = detailStatus = statusDetail = a0; notifyChanged(QuoteField.StatusDetail); } }
    public double avgPrice;
    public void onAvgPriceChanged() { notifyChanged(QuoteField.AvgPrice); }
    public long outstanding;
    /** The executed quantity under the name the order list reply's parser (field 348) uses. */
    public void setDoneQty(long quantity) {
        setExecutedQuantity(quantity);
    }
    public void setReplyText(String a0) { if (!(java.util.Objects.equals(replyText, a0))) { replyText = a0; } }
    public void setUpdateTime(Date a0) { if (!(java.util.Objects.equals(updateTime, a0))) { updateTime = a0; } }
    public void setStopPtTime(Date a0) { if (!(java.util.Objects.equals(stopPtTime, a0))) { stopPtTime = a0; } }
    public void setGtDateTime(String a0) { if (!(java.util.Objects.equals(gtDateTime, a0))) { gtDateTime = a0; } }
    public void setSentTime(Date a0) { if (!(java.util.Objects.equals(sentTime, a0))) { sentTime = inputTime = a0; notifyChanged(QuoteField.InputTime); } }
    public boolean forceSell;
    public void updateOrderFlags() { notifyChanged(QuoteField.Status); }
    public boolean mortgageSell;
    public boolean forceBuy;
    public boolean shortSellBuy;
    /** The server may say no (IsAllowAmend); without word an order may be amended or cancelled. */
    public boolean allowAmend = true;
    public double minCommission;
    public void onMinCommissionChanged() { notifyChanged(QuoteField.Amount); }
    public final BrokerInfo comment = new BrokerInfo();
    public void setMarketCode(String a0) { if (!(java.util.Objects.equals(marketCode, a0))) { marketCode = a0; } }
    public void setRate(double a0) { if (!(rate == a0)) { rate = exchangeRate = a0; notifyChanged(QuoteField.Rate); } }
    public double rate;
    /** The outstanding quantity: ordered less done. */
    public void recalculate() {
        outstanding = quantity - executedQuantity;
        notifyChanged(QuoteField.Outstanding);
    }
    public void refreshTotals() { notifyChanged(QuoteField.Amount); }
    public String siteNo;
    public String siteDescription;

    public String account, condition, exchangeOrderId, note, tradeCode;
    public OrderLocation exchange = OrderLocation.None;

    public void setAccount(String value) { account = value; }

    public void setCondition(String value) { condition = value; }

    public void setExchange(OrderLocation value) { exchange = value; }

    public void setExchangeOrderId(String value) { exchangeOrderId = value; }

    public void setNote(String value) { note = value; }

    public void setTradeCode(String value) { tradeCode = value; }

    // ---- what the order screens read (issue 6) ----
    /** The names, under the names the order screens use. */
    public final BrokerInfo name = names, instrument = names;
    /** The same report status, input time and location, under the names the order screens read (their setters keep both). */
    public OrderStatus detailStatus = OrderStatus.Unknown;
    public Date inputTime;
    public OrderLocation market = OrderLocation.None;
    /** The reference, status detail, price, quantity, validity date, account and rate under the amend and cancel screens' names. */
    public String orn, accountId;
    public OrderStatus statusDetail = OrderStatus.Unknown;
    public double price1 = Double.NaN, exchangeRate = 1.0;
    public long qty;
    public Date date, validityDate;
    /** The limit (price 2) and stop (price 3) prices of the order types that have them; T+1 validity. */
    public double price2 = Double.NaN, price3 = Double.NaN, limitPrice = Double.NaN, triggerPrice = Double.NaN;
    public boolean isT1, orderT1;

    // The order prompt of the portfolio's order book: the order it names, its text, whether it
    // shows, and whether the order may be amended or cancelled.
    public Object detail;
    public String message;
    public boolean showAlert, allowConfirm;

    /** What the order details show: the average price's flag, the cancelled, original qty, the executed price, the last instruction's time. */
    public short avgPriceFlag;
    public long cancelledQty, originalQty;
    public double executedPrice;
    public Date lastInstrTime;
}
