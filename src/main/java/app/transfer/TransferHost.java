package app.transfer;

import account.Payee;
import account.TransferType;
import app.format.RequestBuilder;
import app.format.UiUtils;
import app.message.HoldingMessage;
import app.ui4.DialogHelper;
import event.AccountEvent;
import message.AccountMessage;
import message.Event;
import message.TransferMessage;
import protocol.ActionKind;
import protocol.ResponseMessage;
import types.QuoteField;
import ui.resources.StringRes;

/**
 * The transfer screen's talk with the trade server for one holding (the payee): it asks for the
 * client's accounts (UQ09) and the holding's transferable lots (UQ277), hands them to the screen,
 * and sends the transfer (UQ278) that Confirm asks for.
 */
public final class TransferHost {
    private final StockTransferFragment screen;
    private final Payee payee;

    public TransferHost(StockTransferFragment screen, Payee payee) {
        this.screen = screen;
        this.payee = payee;
        screen.payee = payee;
        payee.addObserver(screen, screen.profileFields);
        query();
    }

    /** Asks again for the accounts and the holding's transferable lots. */
    public void query() {
        send(RequestBuilder.buildVerifySessionQuery(payee.clientId));
        send(RequestBuilder.buildHoldingForTransferQuery(payee.clientId, payee.code));
    }

    private void send(ResponseMessage request) {
        AccountEvent event = new AccountEvent(payee.clientId);
        event.clientId = payee.clientId;
        event.stockCode = payee.code;
        screen.sendRequest(request, event);
    }

    /** Confirm: a quantity within the type's maximum goes out as the transfer; else the field shows the error. */
    public void confirm() {
        TransferType type = screen.selectedType;
        long qty = screen.qty;
        if (type == null || screen.selectedPayee.isEmpty()) {
            return;
        }
        if (qty == Long.MIN_VALUE || qty <= 0 || qty > type.quantity) {
            screen.updateQtyStyle(true);
            return;
        }
        screen.setLoading(true);
        send(RequestBuilder.buildStockTransferRequest(payee.clientId, screen.selectedPayee, type.stockCode, type.marketId, type.settleLocationId, qty));
    }

    /** A reply of the trade server. */
    public void onReply(Event event) {
        if (!(event instanceof AccountMessage)) {
            return;
        }
        AccountMessage reply = (AccountMessage) event;
        if (event instanceof HoldingMessage && reply.actionKind == ActionKind.QueryHoldingStockTransfer && payee.clientId.equals(reply.clientId)) {
            screen.transferList.clear();
            for (Object t : ((HoldingMessage) reply).transfers) {
                if (payee.code.equals(((TransferType) t).stockCode)) {
                    screen.transferList.add(t);
                }
            }
            screen.applyPayeeGroups(QuoteField.ClientGroups, screen.clientSettings);
            payee.notifyChanged(QuoteField.TransList);
        } else if (event instanceof TransferMessage && reply.actionKind == ActionKind.StockTransfer) {
            screen.setLoading(false);
            if (reply.success) {
                DialogHelper.showMessage(UiUtils.getString(StringRes.TT_STOCK_TRANSFER), UiUtils.getString(StringRes.MSG_STOCK_TRAN_SUCCESS));
                screen.resetForm();
                query();
            } else {
                DialogHelper.showErrorMessage(reply.errorCode, reply.errorMessage);
            }
        }
    }
}
