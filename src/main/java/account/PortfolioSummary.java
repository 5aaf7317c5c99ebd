/*
 * Holds one auto-portfolio account summary, keyed by a final account number. Every money and
 * profit figure starts at NaN until set, and startingDate is a final Date at the epoch that can
 * only be changed in place.
 */
package account;

import data.DataSource;
import java.util.Date;

/** An account summary of the auto portfolio. */
public class PortfolioSummary extends DataSource {
    public PortfolioSummary(String accountNo) {
        this.accountNo = accountNo;
    }

    public final String accountNo;

    public final Date startingDate = new Date(0L);
    public double accruedCost = Double.NaN;
    public double accruedFee = Double.NaN;
    public double totalAsset = Double.NaN;
    public double totalCashBal = Double.NaN;
    public double totalMarketValue = Double.NaN;
    public double totalUnrealizedPL = Double.NaN;
    public double totalRealizedPL = Double.NaN;
    public double totalPL = Double.NaN;
    public double totalPLPct = Double.NaN;
}
