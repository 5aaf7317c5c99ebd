package app.eservice;

/**
 * The e-service screen's callback for the activity result it registers (a file chosen for an
 * upload) and for its page's messages.
 */
public final class ActivityCallback {
    public final EServiceFragment owner;

    public ActivityCallback(EServiceFragment owner) {
        this.owner = owner;
    }
}
