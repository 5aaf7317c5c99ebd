package app.subscription;

import java.util.ArrayList;

import app.message.FieldMessage;

/** Builds the price feed's quote requests: the codes' snapshots, asked as one list ("a~b"). */
public final class Logger {
    public static FieldMessage buildRequest(ArrayList codes) {
        if (codes == null || codes.isEmpty()) return null;
        FieldMessage request = new FieldMessage();
        request.symbol = String.join("~", (ArrayList<String>) codes);
        return request;
    }

    /** The alternate feed's request; this app has none. */
    public static FieldMessage buildRequestAlt(ArrayList codes) {
        return null;
    }
}
