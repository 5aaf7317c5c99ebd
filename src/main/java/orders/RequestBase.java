package orders;

/** A request a screen fills for RequestBuilder. */
public class RequestBase {
}
