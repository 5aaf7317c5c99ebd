package request;

/** A password change request: the login and its new password. */
public class AuthEvent extends UserEvent {
    public String loginId;
    public String password;
}
