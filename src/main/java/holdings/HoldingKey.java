package holdings;

/** Names one holding of a client: its stock code and exchange. */
public final class HoldingKey {
    public final String clientId, code, exchange;

    public HoldingKey(String clientId, String code, String exchange) {
        this.clientId = clientId;
        this.code = code;
        this.exchange = exchange;
    }
}
