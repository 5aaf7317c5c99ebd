package connection;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection whose read loop a subclass writes (readMessages); send writes one frame: a
 * 4-byte big-endian length, then the body.
 */
public abstract class StreamReader {
    /** Hears of the stream's events (600 end, 601 end after data, 602 bad length) and packets. */
    public interface Listener {
        void onEvent(int code, long threadId, String text);

        void onData(long threadId);
    }

    public final int id;
    public final boolean binary;
    public Listener listener;
    private Socket socket;
    private DataOutputStream out;

    protected StreamReader(int id, boolean binary) {
        this.id = id;
        this.binary = binary;
        reset();
    }

    public void reset() {
    }

    public abstract byte[] readMessages(FilterInputStream in);

    public abstract void onStreamEnd(byte[] rest);

    public synchronized boolean isConnected() {
        return socket != null && !socket.isClosed();
    }

    /** Connects and starts the read loop; false when the server cannot be reached. */
    public synchronized boolean open(String host, int port) {
        if (isConnected()) {
            return true;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 5000);
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
            BufferedInputStream in = new BufferedInputStream(s.getInputStream());
            Thread reader = new Thread(() -> {
                byte[] rest = readMessages(in);
                synchronized (this) {
                    // A connection opened since keeps its socket and the packets it queued.
                    if (socket != s && socket != null) {
                        return;
                    }
                    onStreamEnd(rest);
                    close();
                }
            }, "StreamReader-" + id);
            reader.setDaemon(true);
            reader.start();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Sends one frame; false when not connected or the write fails. */
    public synchronized boolean send(byte[] body) {
        if (out == null) {
            return false;
        }
        try {
            out.writeInt(body.length);
            out.write(body);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closed anyway
            }
        }
        socket = null;
        out = null;
    }
}
