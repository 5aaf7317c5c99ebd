package app.account;

/** What the confirmation knows of the order's standing: the reply's status, labelled. */
public class ClientInfo extends MarginInfo {
    public final int status;

    public ClientInfo(int status) {
        this.status = status;
    }
}
