package message;

import java.util.Date;

/** Posted on the event bus when an info request completes; a trade server's reply (AccountMessage) is one too. */
public class Event {
    public final int kind;
    public boolean success;
    public int group, mode, option;
    public String symbol;
    public boolean active;
    public Date timestamp;

    public Event(int kind, boolean success) {
        this.kind = kind;
        this.success = success;
    }
}
