/*
 * Reads a framed byte stream in which each message is a 4-byte big-endian length, read with
 * DataInputStream.readInt, followed by that many payload bytes. Each complete payload goes into a
 * LinkedBlockingQueue, and the listener is notified with the reading thread's id. The queue is
 * created in reset, so reset has to run before readMessages. onStreamEnd clears the queue and
 * reports one of two event codes depending on whether any packet arrived, unless the reader was
 * closed, and then clears both flags.
 */
package stream;

import connection.StreamReader;
import logging.Logger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public final class PacketReader extends StreamReader {

    @Override
    public final void onStreamEnd(byte[] bytes) {
        Logger.log("e", "STREAM_END");
        if (queue != null && queue.size() > 0) {queue.clear();}
        // 601 when at least one packet arrived since the last reset and 600 when none did; nothing
        // is sent while closed is set.
        if (!closed) {if (listener != null) {listener.onEvent(dataSeen ? 601 : 600, Thread.currentThread().getId(), "STREAM_END");}}
        closed = false;
        dataSeen = false;
    }

    public boolean closed, dataSeen;
    public LinkedBlockingQueue queue;

    @Override
    public final void reset() {
        super.reset();
        closed = false;
        dataSeen = false;
        queue = new LinkedBlockingQueue();
    }

    public PacketReader(int i, boolean z) {super(i, z);}

    // Reads length-prefixed packets into the queue until closed, end of stream or an invalid length.
    @Override
    public final byte[] readMessages(FilterInputStream filterinputstream) {
        DataInputStream datainputstream = new DataInputStream(filterinputstream);
        label0: {
            byte flag = 0;
            // flag becomes 1 when the stream ends partway through a payload, which ends the loop
            // after that packet.
            while (!closed && flag == 0) {
                int i;
                try {
                    i = datainputstream.readInt();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    break;
                }
                // A zero or negative length is reported as event 602 and stops reading.
                if (i > 0) {
                    // The buffer starts at no more than 8192 bytes and doubles when full, capped
                    // at i, e.g. i = 20000 grows 8192 to 16384 to 20000, so a large length does
                    // not allocate everything up front.
                    byte dataBuff[] = new byte[Math.min(i, 8192)];
                    int k1, k;
                    for (k = 0; k < i; k += k1) {
                        if (k == dataBuff.length) {
                            dataBuff = Arrays.copyOf(dataBuff, (int) Math.min((long) i, 2L * dataBuff.length));
                        }
                        k1 = -1;
                        try {
                            k1 = filterinputstream.read(dataBuff, k, dataBuff.length - k);
                        } catch (EOFException eofexception) {
                            flag = 1;
                            break;
                        }
                        catch (Exception exception1) {
                            exception1.printStackTrace();
                            break label0;
                        }
                        // A return of -1 means the stream ended; the partial payload is dropped
                        // because k stays below i.
                        if (k1 == -1) {
                            flag = 1;
                            break;
                        }
                    }

                    // The cap on growth means the queued array is exactly i bytes long; truncated
                    // payloads never reach the queue.
                    if (k == i) {
                        if (!dataSeen) {dataSeen= true;}
                        queue.add(dataBuff);
                        if (listener != null) {
                            listener.onData(Thread.currentThread().getId());
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onEvent(602, Thread.currentThread().getId(), "INVALID_LEN");
                    }
                    break;
                }
            }
        }
        // The only return value is null; packets are delivered through the queue instead.
        return null;
    }
}
