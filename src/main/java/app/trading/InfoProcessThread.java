/*
 * Runs a daemon loop that drains the price feed's packet queue on the shared AppContext, parses
 * each packet into a FieldMessage and hands each non-null result to the TradeSyncHandler's info
 * path. Interrupting the thread stops it.
 */
package app.trading;

import app.message.FieldMessage;
import core.AppContext;
import stream.PacketReader;

/** Decodes each packet of the price feed and hands the message to the info manager. */
public final class InfoProcessThread extends Thread {
    private final TradeSyncHandler handler;

    public InfoProcessThread(TradeSyncHandler handler, String name, int index) {
        super(name);
        this.handler = handler;
        setDaemon(true);
    }

    @Override
    public void run() {
        PacketReader reader = ((AppContext) AppContext.instance).infoStream;
        while (!isInterrupted()) {
            try {
                byte[] packet = (byte[]) reader.queue.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                // A timed-out poll gives a null packet, which is skipped without parsing, as is
                // any packet the parser returns null for.
                FieldMessage message = packet == null ? null : FieldMessage.parse(packet);
                if (message != null) {
                    handler.handleInfoReply(message);
                }
            } catch (InterruptedException e) {
                // An interrupt during the 500 ms wait ends the thread.
                return;
            } catch (RuntimeException e) {
                // A runtime failure is printed and the loop carries on.
                e.printStackTrace();
            }
        }
    }
}
