package types;

/**
 * Order statuses: the two-letter codes of the trade server and the long names of the order
 * instructions. ValueFormatter.getOrderStatusLabel switches on the ordinal, so the declaration
 * order is fixed: each constant sits at the ordinal in its trailing comment. SlotN constants hold
 * ordinals that no file names; the comment gives the label the code shows there.
 */
public enum OrderStatus {
    Unknown, // 0: LBL_STATUS_PROCESS
    PF, // 1: LBL_STATUS_PFILLED
    FF, // 2: LBL_STATUS_COMPLETED
    Slot3, // 3: LBL_STATUS_COMPLETED
    Slot4, // 4: LBL_STATUS_COMPLETED
    CA, // 5: LBL_STATUS_CANCELLED
    EX, // 6: LBL_STATUS_EXPIRED
    RE, // 7: LBL_STATUS_PROCESS
    AP, // 8: LBL_STATUS_APPROVED
    AS, // 9: LBL_STATUS_APPROVAL_SUCCESS
    AF, // 10: LBL_STATUS_APPROVAL_FAIL
    PA, // 11: LBL_STATUS_PROCESS
    NR, // 12: LBL_STATUS_NEW_REQUEST
    QE, // 13: LBL_STATUS_QUEUED
    PS, // 14: LBL_STATUS_PROCESS
    BR, // 15: LBL_STATUS_PROCESS
    TX, // 16: LBL_STATUS_PROCESS
    BP, // 17: LBL_STATUS_PROCESS
    Slot18, // 18: LBL_STATUS_PROCESS
    RJ, // 19: LBL_STATUS_REJECTED
    AJ, // 20: LBL_STATUS_REJECTED
    EJ, // 21: LBL_STATUS_REJECTED
    BJ, // 22: LBL_STATUS_REJECTED
    Slot23, // 23: LBL_STATUS_REJECTED
    Submitted, // 24: LBL_STATUS_SUBMITTED
    GroupOrder, // 25: LBL_STATUS_GROUP_ORDER
    HoldFund, // 26: LBL_STATUS_HOLD_FUND
    NewOrder, // 27: LBL_STATUS_NEW_ORDER
    NewPTOrder, // 28: LBL_STATUS_NEW_PT_ORDER
    NewPTReply, // 29: LBL_STATUS_NEW_PT_REPLY
    CancelReq, // 30: LBL_STATUS_CANCEL_REQ
    CancelPTReq, // 31: LBL_STATUS_CANCEL_PT_REQ
    CancelPTOrder, // 32: LBL_STATUS_CANCEL_PT_ORDER
    CancelPTReply, // 33: LBL_STATUS_CANCEL_PT_REPLY
    AmendOrder, // 34: LBL_STATUS_AMEND_ORDER
    AmendNew, // 35: LBL_STATUS_AMEND_NEW
    AmendCancel, // 36: LBL_STATUS_AMEND_CANCEL
    AmendAcctNew, // 37: LBL_STATUS_AMEND_ACCT_NEW
    AmendAcctCancel, // 38: LBL_STATUS_AMEND_ACCT_CANCEL
    AmendPTReq, // 39: LBL_STATUS_AMEND_PT_REQ
    AmendPTOrder, // 40: LBL_STATUS_AMEND_PT_ORDER
    AmendPTReply, // 41: LBL_STATUS_AMEND_PT_REPY
    Slot42, // 42: LBL_STATUS_PENDING
    Slot43, // 43: LBL_STATUS_NEWORAMEND
    Slot44, // 44: LBL_STATUS_CANCEL
    All, // 45: LBL_ALL (the order list's status choice of every status)
    Slot46, // 46: LBL_STATUS_PENDING_INACTIVE
    Slot47, // 47: LBL_STATUS_INACTIVE
    Slot48, // 48: LBL_STATUS_STOP_IN_MKT
    Slot49, // 49: LBL_STATUS_PROCESS
    Slot50, // 50: LBL_STATUS_WAITING
    Slot51, // 51: LBL_STATUS_FAIL
    Slot52, // 52: LBL_STATUS_CANCEL_FAIL
    Slot53, // 53: LBL_STATUS_MODIFY_FAIL
    OutStanding, // 54: LBL_STATUS_OUTSTANDING
    Slot55, // 55: LBL_STATUS_PENDING_NEW
    Slot56, // 56: LBL_STATUS_PROCESS
    Slot57 // 57: LBL_STATUS_PENDING_CANCEL
}
