package model;

import account.AccountContext;
import java.util.ArrayList;
import java.util.Date;
import types.MarketType;
import types.QuoteAction;
import types.ScreenId;

/**
 * Where a navigation goes (the screen, its market, and the address, link or account it opens);
 * for a pending info request, what it asked for and when it was sent.
 */
public class PlanInfo {
    public ScreenId screen = ScreenId.None;
    public MarketType market = MarketType.None;
    public String url;
    public String link;
    public AccountContext accountContext;
    public int kind, group, mode, option, status;
    public final ArrayList<String> symbols = new ArrayList<>();
    public Date sentAt = new Date();
    /** The screen that asked for the one opened, which gets its result. */
    public Object parent;
    /** The order the ticket opens with. */
    public app.event.FillEvent fill;

    public PlanInfo() {
    }

    public PlanInfo(ScreenId screen) {
        this.screen = screen;
    }

    /** The symbol a quote screen opens. */
    public String symbol;
    /** The real-time quotes the plan takes (the quote meter's confirm); the action it goes on with. */
    public int quoteCount;
    public QuoteAction action;
    /** Any payload (a position's FillEvent). */
    public Object payload;

    public PlanInfo(ScreenId screen, String symbol) {
        this.screen = screen;
        this.symbol = symbol;
    }
}
