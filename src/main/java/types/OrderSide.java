package types;

/**
 * Order sides. ValueFormatter.getSideLabel switches on the ordinal, so the declaration order is
 * fixed: each constant sits at the ordinal in its trailing comment. SlotN constants hold ordinals
 * that no file names; the comment gives the label the code shows there.
 */
public enum OrderSide {
    None, // 0: no label
    Buy, // 1: LBL_BUY
    Sell, // 2: LBL_SELL
    Slot3, // 3: no label
    Slot4, // 4: no label
    Slot5, // 5: LBL_FORCE_BUY
    Slot6, // 6: LBL_FORCE_SELL
    Slot7, // 7: LBL_SHORT_SELL_BUY
    Slot8, // 8: LBL_SHORT_SELL_SELL
    Slot9, // 9: LBL_MORTGAGE_BUY
    Slot10, // 10: LBL_MORTGAGE_SELL
    All // 11: LBL_ALL
}
