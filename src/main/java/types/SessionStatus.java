package types;

/**
 * State of a login session or connection. No file uses its ordinals.
 */
public enum SessionStatus {
    /** 0: login request sent */
    Send,
    /** 1: waiting for a one-time password */
    WaitOTP,
    /** 2: logged in, password change required */
    ForceChgPW,
    /** 3 */
    Connected,
    /** 4: session ended */
    End
}
