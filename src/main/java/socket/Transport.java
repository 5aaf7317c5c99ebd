package socket;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * The G2WS connection: a WebSocket client (org.java-websocket) that reports to its listener the
 * event ids NetworkManager.handleEvent reads and hands on each text frame as UTF-8 bytes.
 */
public final class Transport {
    public ConnectionListener listener;
    private final WebSocketClient client;

    public Transport(String url, ConnectionListener listener) {
        this.listener = listener;
        this.client = new WebSocketClient(URI.create(url)) {
            private boolean opened;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                event(3);
            }

            @Override
            public void onMessage(String message) {
                ConnectionListener l = Transport.this.listener;
                if (l != null) {
                    byte[] data = message.getBytes(StandardCharsets.UTF_8);
                    l.handleData(Transport.this, data, data.length);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                event(opened ? 4 : 5);
            }

            @Override
            public void onError(Exception ex) {
                if (opened) {
                    event(7);
                }
            }
        };
    }

    private void event(int id) {
        ConnectionListener l = listener;
        if (l != null) {
            l.handleEvent(this, id);
        }
    }

    /** Starts connecting; the listener hears 3 when open, 5 when the server cannot be reached. */
    public void connect() {
        client.connect();
    }

    public void send(String text) {
        try {
            client.send(text);
        } catch (RuntimeException e) {
            event(8);
        }
    }

    public void close() {
        client.close();
    }
}
