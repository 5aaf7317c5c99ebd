package account;

import data.DataSource;
import types.QuoteField;

/** A stock of the auto portfolio. */
public class StockData extends DataSource {
    public StockData(String accountNo, String stockCode, String exchangeCode) {
        this.accountNo = accountNo;
        this.stockCode = stockCode;
        this.exchangeCode = exchangeCode;
    }

    public final String accountNo, stockCode, exchangeCode;

    public int multiplier = 1;
    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public double quantity = Double.NaN;
    /** The record's price (quantity), and the two costs (cost bought, currency cost sold), shown as the market price and the average bought and sold prices. */
    public void updateQuantity() { marketPrice = quantity; notifyChanged(QuoteField.MarketPrice); }
    public double currencyCost = Double.NaN;
    public void updateCurrencyCost() { avgSoldPrice = currencyCost; notifyChanged(QuoteField.AvgSoldPrice); }
    public double cost = Double.NaN;
    public void updateCost() { avgBoughtPrice = cost; notifyChanged(QuoteField.AvgBoughtPrice); }
    public short exchange;
    public double marketValue = Double.NaN;
    public double unrealizedPLPct = Double.NaN;
    public short priceChgFlag;
    public double totalBoughtConsideration = Double.NaN;
    public double totalSoldConsideration = Double.NaN;
    public long onHoldQty;
    public long receivingQty;
    public long totalBoughtQty;
    public long totalSoldQty;
    public long availQty;
    public double boughtFee = Double.NaN;
    public double soldFee = Double.NaN;
    public double unrealizedPL = Double.NaN;
    public double realizedPL = Double.NaN;
    public double weight = Double.NaN;
    public double cashDividend = Double.NaN;
    /** The value RecordComparator kind 4 sorts holdings by. */
    public Double value = 0d;

    // ---- what the auto portfolio's row and details read ----
    public double marketPrice = Double.NaN, avgBoughtPrice = Double.NaN, avgSoldPrice = Double.NaN;

    /** An empty holding, which a row shows while nothing is bound. */
    public StockData(String accountNo, String stockCode) {
        this(accountNo, stockCode, "");
    }
}
