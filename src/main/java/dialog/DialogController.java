package dialog;

/** The popup a screen shows its picker in. */
public final class DialogController {
    public Object dialog;
}
