package message;

import java.util.ArrayList;

import protocol.ActionKind;

/** The reply to a request on several orders: one result per order. */
public class BatchMessage extends AccountMessage {
    public ArrayList results = new ArrayList();

    public BatchMessage(int requestId, ActionKind actionKind, boolean success) {
        super(requestId, actionKind, success);
    }
}
