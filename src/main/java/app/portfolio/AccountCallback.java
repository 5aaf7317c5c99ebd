package app.portfolio;

import android.view.View;

import app.orderbook.OrderActionListener;
import model.PlanInfo;

/** A button of the order prompt: 0 amend, 1 cancel, 2 details of the order in info. */
public final class AccountCallback implements View.OnClickListener {
    private final PortfolioFragment host;
    private final PlanInfo info;
    private final int kind;

    public AccountCallback(PortfolioFragment host, PlanInfo info, int kind) {
        this.host = host;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        new OrderActionListener(host, info, kind).onClick(view);
    }
}
