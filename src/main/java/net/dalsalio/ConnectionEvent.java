package net.dalsalio;

/**
 * Events NetworkManager reports to its listener. notifyListener switches on the ordinal:
 * 1 login success (status 4), 2 OTP needed (status 14), 3..6 logout with status 25, 41, 17, 17.
 */
public enum ConnectionEvent {
    /** 0: nothing to report */
    NONE,
    /** 1 */
    LOGIN_SUCCESS,
    /** 2 */
    LOGIN_OTP_NEED,
    /** 3: status 25 */
    LOGIN_FAIL,
    /** 4: status 41 */
    ERR_DISCONNECT,
    /** 5: status 17 */
    ERR_KICKOUT,
    /** 6: status 17 */
    ERR_INVALID_PACKET
}
