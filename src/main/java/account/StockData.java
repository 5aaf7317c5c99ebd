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
    public void setMultiplier(int a0) { if (!(multiplier == a0)) { multiplier = a0; } }
    public double quantity = Double.NaN;
    /** Quantity, cost and currency cost changed: a holding row shows all three. */
    public void updateQuantity() { notifyChanged(QuoteField.Qty); }
    public double currencyCost = Double.NaN;
    public void updateCurrencyCost() { notifyChanged(QuoteField.Qty); }
    public double cost = Double.NaN;
    public void updateCost() { notifyChanged(QuoteField.Qty); }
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
}
