package app.ticket;

import java.util.ArrayList;

import model.PlanInfo;

/** A quote request's state for an account: the codes it asks for. */
public final class OrderSide extends PlanInfo {
    public final String account;

    public OrderSide(String account) {
        this.account = account;
    }

    public OrderSide setCodes(ArrayList codes) {
        symbols.addAll(codes);
        return this;
    }
}
