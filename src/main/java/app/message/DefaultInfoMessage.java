package app.message;

import message.AccountMessage;
import protocol.ActionKind;

/** The reply to a rights subscription: its value. */
public class DefaultInfoMessage extends AccountMessage {
    public DefaultInfoMessage(int requestId, ActionKind actionKind, boolean success) {
        super(requestId, actionKind, success);
    }
}
