package core;

/**
 * Told how a G2WS login or session ended: status 4 login ok, 14 one-time password needed, 25
 * login refused, 41 disconnected, 17 kicked out or a bad packet; with the server's error text and
 * code.
 */
public interface StatusDelegate {
    void notifyStatus(int status, String errorMessage, String errorCode);
}
