package types;

/**
 * Order-status filters of the trade history. TradeHistoryFragment.updateStatusLabels switches on
 * the ordinal, so the declaration order is fixed: each constant sits at the ordinal in its
 * trailing comment. SlotN constants hold ordinals that no file names; the comment gives the label.
 */
public enum StatusFilter {
    All, // 0: LBL_ALL
    Slot1, // 1: LBL_STATUS_PFILLED
    Slot2, // 2: LBL_STATUS_QUEUED
    Completed, // 3: LBL_STATUS_COMPLETED
    Slot4, // 4: LBL_STATUS_REJECTED
    Slot5, // 5: LBL_STATUS_PROCESS
    Slot6, // 6: LBL_STATUS_EXPIRED
    Slot7, // 7: LBL_STATUS_PAPPROVAL
    Slot8, // 8: LBL_STATUS_CANCELLED
    Slot9 // 9: LBL_STATUS_NEW_ORDER
}
