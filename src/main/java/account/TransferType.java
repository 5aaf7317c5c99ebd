package account;

import data.DataSource;

/** A holding that can be transferred. */
public class TransferType extends DataSource {
    public TransferType(String clientId, String stockCode, String marketId, String settleLocationId) {
        this.clientId = clientId;
        this.stockCode = stockCode;
        this.marketId = marketId;
        this.settleLocationId = settleLocationId;
        description = marketId + " / " + settleLocationId;
    }

    public final String clientId, stockCode, marketId, settleLocationId;

    public long quantity;

    /** How the lot is named in the transfer's type list: its market and settlement location. */
    public String description;
}
