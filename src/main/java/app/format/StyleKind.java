package app.format;

/**
 * How a text cell is coloured or decorated (UiUtils and the row holders apply it). No first-commit
 * file uses the ordinal, so the order carries no meaning.
 */
public enum StyleKind {
    None,
    StyleDef,
    StyleDefCap,
    StyleVal,
    StyleUpDown,
    StylePrevUpDown,
    StyleDownOnly,
    StyleAnimate,
    StyleHeatmap10,
    StyleTLogBuySell,
    StyleRealizedPL,
    StyleUnrealizedPL,
    UpDownVal,
    UpDownValSub,
    UpDownNoChg,
    PrevUpDownLong,
    PctChg,
    BuySell,
    BuySellCap,
    Exchange,
    IndexType,
    CE_FL,
    FlagOpen,
    FlagHigh,
    FlagLow,
    FlagAvgPrice,
    FlagUpDownNoChg
}
