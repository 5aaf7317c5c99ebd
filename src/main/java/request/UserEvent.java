package request;

import event.AccountEvent;

/** A request made for the logged-in user. */
public class UserEvent extends AccountEvent {
}
