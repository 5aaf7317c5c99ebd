package types;

/**
 * Settings-menu entries. ValueFormatter.getMenuLabel switches on the ordinal, so the declaration
 * order is fixed: each constant sits at the ordinal in its trailing comment. SlotN constants hold
 * ordinals that no file names; the comment gives the label the code shows there.
 */
public enum MenuItem {
    Slot0, // 0: no label
    Slot1, // 1: LBL_LANGUAGE
    Slot2, // 2: LBL_THEME
    Slot3, // 3: LBL_ORDER_TYPE (LBL_ORDER_TYPE_DEF in legacy mode)
    Slot4, // 4: LBL_CLEAR_BROKER_CACHE
    Slot5, // 5: LBL_CLEAR_CACHE
    Slot6, // 6: LBL_USER_INFO
    Slot7, // 7: LBL_USER_INFO
    GalraTix, // 8: LBL_QUOTE_METER
    Slot9, // 9: LBL_SYSTEM_INFO
    Slot10, // 10: LBL_DISCLAIMER
    Slot11, // 11: LBL_HELP
    Slot12, // 12: LBL_DEMO_MODE
    Slot13, // 13: LBL_LOGOUT
    Slot14, // 14: LBL_TRADE_FUNC_EX
    Slot15, // 15: LBL_THEME_UPDOWN
    Slot16, // 16: LBL_ORDER_CONFIRM
    Slot17, // 17: no label
    Slot18, // 18: no label
    Slot19, // 19: BTN_REPORT
    Slot20, // 20: LBL_BIOMETRIC
    Slot21, // 21: LBL_DIAGNOSTIC
    Slot22 // 22: LBL_FONTSIZE
}
