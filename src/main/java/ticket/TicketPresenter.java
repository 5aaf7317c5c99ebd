package ticket;

import app.event.FillEvent;
import app.format.RequestBuilder;
import app.format.UiUtils;
import app.model.QuoteData2;
import app.ui.tasks2.TicketFragment;
import app.ui.tasks2.VisibilityTask;
import orders.OrderRequest;
import settings.SettingsProvider;

/** Sends a ticket's orders: the quote it orders, the account, and the busy state while one is out. */
public final class TicketPresenter {
    public final TicketFragment owner;
    public final SettingsProvider settings = SettingsProvider.getInstance();
    public OrderRequest pendingOrder;
    public QuoteData2 quote;
    public String accountNo;

    public TicketPresenter(TicketFragment owner) {
        this.owner = owner;
        accountNo = settings.clientId;
    }

    /** Shows the waiting indicator while an order is out. */
    public void setBusy(boolean busy) {
        UiUtils.post(new VisibilityTask(owner, busy ? android.view.View.VISIBLE : android.view.View.GONE, 0));
    }

    /** The request's record of what was ordered, which its reply fills in. */
    public FillEvent eventOf(OrderRequest order) {
        FillEvent event = new FillEvent();
        event.isBuy = order.isBuy;
        event.price = order.price;
        event.stopPrice = order.stopPrice;
        event.limitPrice = order.limitPrice;
        event.quantity = order.quantity;
        event.orderType = order.orderType;
        event.account = accountNo != null ? accountNo : settings.clientId;
        event.symbol = order.symbol;
        return event;
    }

    /** Places the order at once (no confirmation); false when it could not be sent. */
    public boolean sendOrder(OrderRequest order) {
        if (order.symbol == null) {
            return false;
        }
        order.stockCode = UiUtils.formatSymbolCode(order.symbol, 2);
        order.location = UiUtils.marketOf(order.symbol);
        order.clientId = accountNo != null ? accountNo : settings.clientId;
        FillEvent event = eventOf(order);
        owner.trade.pendingEvent = event;
        return owner.trade.send(RequestBuilder.buildOrderRequest(false, order), event);
    }

    // ---- the quote subscriptions of UiUpdateTask kinds 5 and 6 ----

    public final java.util.ArrayList<Object> items = new java.util.ArrayList<>();
    public String session;

    /** The items of list that are not shown yet. */
    public java.util.ArrayList getAddedItems(java.util.ArrayList list) {
        java.util.ArrayList<Object> added = new java.util.ArrayList<>(list);
        added.removeAll(items);
        return added;
    }

    /** The items shown that list no longer has. */
    public java.util.ArrayList getRemovedItems(java.util.ArrayList list) {
        java.util.ArrayList<Object> removed = new java.util.ArrayList<>(items);
        removed.removeAll(list);
        return removed;
    }

    public void prepareUpdate() {
    }

    public boolean isStarted() {
        return owner.i1();
    }

    public boolean isShown() {
        return owner.J != null && owner.J.isShown();
    }

    public void sendRequest(orders.OrderRequest request, event.AccountEvent event) {
        app.subscription.Logger.send(request);
    }

    public void setItems(java.util.ArrayList list, boolean notify) {
        items.clear();
        items.addAll(list);
    }

    public void selectAccount(String accountNo, boolean notify) {
        this.accountNo = accountNo;
    }
}
