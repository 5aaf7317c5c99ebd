package m2;

/** A quote request a screen made; handed back when its quote arrives or the request ends. */
public class QuoteRequest { }
