package limitbuy;

import navigation.TransitionType;

/** The limit-buy page, which selects an item by its id. */
public interface LimitBuyPage {
    void select(String id, TransitionType transition);
}
