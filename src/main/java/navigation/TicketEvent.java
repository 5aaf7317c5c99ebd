package navigation;

import types.ScreenId;

/** What a ticket screen opens with: its screen and the right subscription it is for. */
public class TicketEvent {
    public final ScreenId screen;
    public Object subscription;

    public TicketEvent(ScreenId screen) {
        this.screen = screen;
    }
}
