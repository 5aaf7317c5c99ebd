package types;

/**
 * Colour themes. ValueFormatter.getThemeLabel switches on the ordinal, and RootTCViewCtrl and
 * EServiceFragment send theme "2" for ordinal 1, so the declaration order is fixed. No file names
 * a constant: SlotN holds ordinal N, and the comment gives the label the code shows there.
 */
public enum Theme {
    Slot0, // 0: LBL_UNKNOWN
    Slot1, // 1: LBL_THEME_BLACK; web theme code "2"
    Slot2, // 2: LBL_THEME_WHITE
    Slot3, // 3: LBL_THEME_GOLD in AFE demo mode, else LBL_THEME_WHITE
    Slot4 // 4: LBL_THEME_GREEN in AFE demo mode, else LBL_THEME_WHITE
}
