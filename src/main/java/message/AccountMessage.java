package message;

import java.util.Date;

import protocol.ActionKind;

/**
 * A trade server's reply as posted on the event bus: which request it answers, its kind and
 * outcome, and the request's routing values copied back. The other reply messages extend it.
 */
public class AccountMessage extends Event {
    public int requestId;
    public ActionKind actionKind, messageType, type;
    public int status;
    public String errorCode, errorMessage, errorText, returnCode, returnMessage, detail;
    public String accountNo, accountId, account, clientId;
    public String sender, receiver, reference, userId, sessionId, platform, requester, tag, extra, source, target, userData;
    public String channel, note, name, value, text, quoteKey, clientRefId, subClientRefId, responseTime;
    public Date time, date, queryDate;
    public ActionKind code;
    /** The reply's kind, under the name the futures screen reads. */
    public ActionKind kind;
    public int result;
    public boolean flag;

    public AccountMessage(int requestId, ActionKind actionKind, boolean success) {
        super(0, success);
        this.requestId = requestId;
        this.actionKind = this.code = this.messageType = this.kind = this.type = actionKind;
    }

    public AccountMessage(ActionKind actionKind, int requestId, boolean success) {
        this(requestId, actionKind, success);
    }

    /** A reply posted for an account rather than a request. */
    public AccountMessage(String accountNo, ActionKind actionKind, boolean success) {
        this(0, actionKind, success);
        this.accountNo = accountNo;
    }

    /** The order action a reply answers, when the server names it so. */
    public actions.ActionType actionType;
}
