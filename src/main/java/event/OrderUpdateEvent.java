package event;

import message.AccountMessage;
import protocol.ActionKind;

/** The reply to a holdings, rights or pending-transaction query. */
public class OrderUpdateEvent extends AccountMessage {
    public OrderUpdateEvent(int requestId, ActionKind actionKind, boolean success) {
        super(requestId, actionKind, success);
    }

    public static final int DEFAULT_FLAG = 0;
    /** Set once the screen has taken this event in. */
    public boolean initialized;
}
