package login;

/** The equity market's login panel (QuoteAction LoginEquity). */
public class OrderUpdateEvent extends LoginPanel {
}
