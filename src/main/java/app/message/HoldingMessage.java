/*
 * Carries the fields of an order or holding reply on top of AccountMessage's result; its
 * constructors let a caller key it by request id or by account number.
 */
package app.message;

import java.util.ArrayList;

import message.AccountMessage;
import protocol.ActionKind;

/** The reply to an order or holding request: the order's references and the counts. */
public class HoldingMessage extends AccountMessage {
    public String orderRef, exchangeOrderId, responseStatus, orderStatus;
    public boolean isHeld;
    public long totalCount, successCount;
    public ArrayList transfers = new ArrayList();

    public HoldingMessage(int requestId, ActionKind actionKind, boolean success) {
        super(requestId, actionKind, success);
    }

    /**
     * Same as the first constructor, with its first two arguments in the other order.
     */
    public HoldingMessage(ActionKind actionKind, int requestId, boolean success) {
        this(requestId, actionKind, success);
    }

    public HoldingMessage(String accountNo, ActionKind actionKind, boolean success) {
        super(accountNo, actionKind, success);
    }
    public String exchangeId, stockCode;
}
