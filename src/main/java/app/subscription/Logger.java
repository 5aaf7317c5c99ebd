package app.subscription;

import java.util.ArrayList;

import app.message.FieldMessage;
import core.AppContext;
import orders.OrderRequest;

/**
 * Builds the price feed's quote subscriptions. A request names its symbols (remark, comma
 * separated); send puts it on the feed as a FieldMessage of type 21 (subscribe) or 22
 * (unsubscribe) whose symbol is that list.
 */
public final class Logger {
    public static final String SUBSCRIBE = "SUB", UNSUBSCRIBE = "UNSUB";

    private Logger() {
    }

    /** A subscription to the codes' quotes; null when there is no code. */
    public static OrderRequest buildRequest(ArrayList codes) {
        return build(codes, SUBSCRIBE);
    }

    /** The end of a subscription to the codes' quotes; null when there is no code. */
    public static OrderRequest buildCancelRequest(ArrayList codes) {
        return build(codes, UNSUBSCRIBE);
    }

    private static OrderRequest build(ArrayList codes, String kind) {
        if (codes == null || codes.isEmpty()) {
            return null;
        }
        OrderRequest request = new OrderRequest();
        request.orderType = kind;
        request.remark = String.join(",", (ArrayList<String>) codes);
        return request;
    }

    /** Sends the request on the price feed (connecting it first); false when it cannot be sent. */
    public static boolean send(OrderRequest request) {
        AppContext app = (AppContext) AppContext.instance;
        if (request == null || app == null) {
            return false;
        }
        app.connect();
        FieldMessage message = new FieldMessage();
        message.type = UNSUBSCRIBE.equals(request.orderType) ? 22 : 21;
        message.symbol = request.remark;
        return app.infoStream.send(message.toBytes());
    }
    /** The alternate feed's subscription; this app has none. */
    public static OrderRequest buildRequestAlt(ArrayList codes) {
        return null;
    }

    public static OrderRequest buildSubscribeRequest(ArrayList codes) {
        return buildRequest(codes);
    }

    public static OrderRequest buildUnsubscribeRequest(ArrayList codes) {
        return buildCancelRequest(codes);
    }
}
