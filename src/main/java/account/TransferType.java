package account;

import data.DataSource;

/** A holding that can be transferred. */
public class TransferType extends DataSource {
    public TransferType(String clientId, String stockCode, String marketId, String settleLocationId) {
        this.clientId = clientId;
        this.stockCode = stockCode;
        this.marketId = marketId;
        this.settleLocationId = settleLocationId;
    }

    public final String clientId, stockCode, marketId, settleLocationId;

    public long quantity;
}
