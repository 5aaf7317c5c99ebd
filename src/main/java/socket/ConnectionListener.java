package socket;

/** Hears of a Transport's events (3 opened, 4 dropped, 5 cannot connect, 7 error, 8 send failed) and text. */
public interface ConnectionListener {
    void handleEvent(Object sender, int event);

    void handleData(Transport source, byte[] data, int length);
}
