package message;

import protocol.ActionKind;

/** The reply to a cash or stock transfer. */
public class TransferMessage extends AccountMessage {
    public String movementId;

    public TransferMessage(int requestId, ActionKind actionKind, boolean success) {
        super(requestId, actionKind, success);
    }
}
