package security;

/** An exchange's trading information. */
public class SecurityInfo {
    /** The exchange's current session code. */
    public int session;
}
