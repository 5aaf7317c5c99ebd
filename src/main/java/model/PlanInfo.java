package model;

import account.AccountContext;
import types.MarketType;
import types.ScreenId;

/** Where a navigation goes: the screen, its market, and the address, link or account it opens. */
public class PlanInfo {
    public ScreenId screen = ScreenId.None;
    public MarketType market = MarketType.None;
    public String url;
    public String link;
    public AccountContext accountContext;

    public PlanInfo() {
    }

    public PlanInfo(ScreenId screen) {
        this.screen = screen;
    }
}
