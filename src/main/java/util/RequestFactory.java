package util;

import app.format.RequestBuilder;
import model.Market;
import protocol.ResponseMessage;

/** The account requests of the portfolio: the account's cash by currency (CashHolding, "UQ01"). */
public final class RequestFactory {
    public static ResponseMessage createAccountRequest(String accountId, Market market) {
        return RequestBuilder.buildCashHoldingQuery(accountId, market);
    }
}
