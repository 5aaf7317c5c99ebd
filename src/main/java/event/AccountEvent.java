package event;

import java.util.Date;

import protocol.ActionKind;
import types.OrderLocation;

/**
 * A request to a trade server as the screens hand it to AppContext.sendRequest: who asked and for
 * which account; the reply is matched back to it by requestId. The handler parts read some values
 * under other names; stamp sets them all.
 */
public class AccountEvent {
    public int requestId, requestCode, code;
    public ActionKind actionKind = ActionKind.Unknown, type = ActionKind.Unknown;
    public Date sentTime = new Date();
    public String accountNo, accountId, account, clientId;
    public String sender, receiver, reference, userId, sessionId, platform, requester, tag, extra, source, target, userData;
    public String channel, note, name, value, infoType, detail, stockCode, exchangeId, orderRef, orderNum;
    public OrderLocation exchange = OrderLocation.None;
    public boolean flag;

    public AccountEvent() {
    }

    /** A request for this account (or client). */
    public AccountEvent(String accountNo) {
        this.accountNo = this.accountId = this.account = this.clientId = accountNo;
    }

    /** Marks the request as sent now with this id and kind. */
    public void stamp(int id, ActionKind kind) {
        requestId = requestCode = code = id;
        actionKind = type = kind;
        sentTime = new Date();
    }

    /** The market of the stock the request is about. */
    public OrderLocation location = OrderLocation.None;
    /** The symbols a subscription request carries. */
    public final java.util.ArrayList<Object> items = new java.util.ArrayList<>();

    public void addItems(java.util.ArrayList<?> list) {
        items.addAll(list);
    }
    public void setItems(java.util.ArrayList<?> list) { addItems(list); }
}
