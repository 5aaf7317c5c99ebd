/*
 * Runs a daemon loop that takes raw packets from the trade stream's queue on the shared
 * AppContext, decodes each one into a ResponseMessage and passes it to the TradeSyncHandler on
 * this thread. Interrupting the thread ends the loop.
 */
package app.trading;

import core.AppContext;
import protocol.ResponseMessage;
import stream.PacketReader;

/** Decodes each packet of the G2 trade connection and hands the reply to its manager. */
public final class HandlerThread extends Thread {
    private final TradeSyncHandler handler;

    public HandlerThread(TradeSyncHandler handler, String name, int index) {
        super(name);
        this.handler = handler;
        // The thread is a daemon, so a running loop does not keep the process alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        PacketReader reader = ((AppContext) AppContext.instance).tradeStream;
        while (!isInterrupted()) {
            try {
                // The poll waits at most 500 ms, so the loop checks isInterrupted at least that
                // often. An interrupt during the wait throws and ends run.
                byte[] packet = (byte[]) reader.queue.poll(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (packet == null) {
                    continue;
                }
                ResponseMessage reply = ResponseMessage.decode(packet);
                if (reply != null) {
                    handler.handleResponse(reply);
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                // A packet that fails to decode, or a handler that throws, is printed and skipped,
                // and the loop goes on with the next packet.
                e.printStackTrace();
            }
        }
    }
}
