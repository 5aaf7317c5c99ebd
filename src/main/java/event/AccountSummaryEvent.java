package event;

/** A request for an account's margin summary, in a category. */
public class AccountSummaryEvent extends AccountEvent {
    public int category;
}
