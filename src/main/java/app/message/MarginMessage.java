package app.message;

import message.AccountMessage;
import protocol.ActionKind;

/** The reply to a margin (buying power) query: the account's margin figures. */
public class MarginMessage extends AccountMessage {
    public int category;
    public String debtRatio, mmr;
    public double fwEe = Double.NaN, buyingPower = Double.NaN, buyingPowerCny = Double.NaN, availBalance = Double.NaN,
            maxWithdrawBalance = Double.NaN;
    public long orderQty = Long.MIN_VALUE;

    public MarginMessage(ActionKind actionKind, int requestId, boolean success) {
        super(requestId, actionKind, success);
    }

    public String limitText, marginText;
}
